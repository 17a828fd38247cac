package sdk.android.innshortvideo.innimageprocess.helper.task;

/**
 * A block of work for the render thread. Subclasses override run(), or execute(), which run()
 * calls.
 */
public abstract class MainThreadTask implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public void execute() {
    }
}
