package sdk.android.innshortvideo.innimageprocess.helper;

/** Holds the task type that the image inputs queue for their next draw. */
public class TaskHelper {
    public abstract static class MainThreadTask extends sdk.android.innshortvideo.innimageprocess.helper.task.MainThreadTask {
    }
}
