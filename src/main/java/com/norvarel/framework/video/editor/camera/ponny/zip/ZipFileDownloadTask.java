/*
 * Downloads a template zip, checks it against an expected MD5, and unpacks it into a named folder
 * under the app's internal files directory. It then writes a ready-to-load "template-zip.html" in
 * that folder, with its css and js references pointed at local file URIs. initByIntent must run
 * before execute, because every later step reads the url, md5 and folder name it stores. execute
 * checks on the TemplateThreadPool executor whether a download is needed, then switches to the
 * main thread to report success or start the download. The download callback goes back to the pool
 * to verify, unzip and import, and the result is reported on the main thread through
 * callbackSuccess or callbackFailed.
 */
package com.norvarel.framework.video.editor.camera.ponny.zip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.http.HttpClient;
import com.norvarel.platform.log.Logger;
import com.qukan.media.player.download.AbstractDownloadTask;
import com.qukan.media.player.download.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ZipFileDownloadTask extends AbstractDownloadTask {

    private static final String TAG = "ZipFileDownloadTask";

    /**
     * Either a literal hex digest or an http(s) URL; checkFileMd5 fetches the digest first when it
     * sees a URL.
     */
    private String md5;
    private String url;
    /**
     * Folder name relative to the app's files directory; getTemplateDir refuses any name that
     * resolves outside it.
     */
    private String zipDirName;

    public ZipFileDownloadTask(Context context) {
        super(context);
    }

    @Override
    public void initByIntent(Intent intent) {
        // A missing extra leaves its field null: a null url makes execute fail at once, and a null
        // folder name makes needDownload return false.
        md5 = intent.getStringExtra("field_md5");
        url = intent.getStringExtra("field_url");
        zipDirName = intent.getStringExtra("ZIP_DIR_NAME");
    }

    @Override
    public void execute() {
        Context context = getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            callbackFailed();
            return;
        }

        // The check can hash a file and make a network request, so it runs on the pool; the result
        // is handed to the main thread. Anything thrown on the way, such as from the md5 check,
        // ends in handleError.
        Observable.create(this::emitDownloadCheck)
                .subscribeOn(Schedulers.from(TemplateThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> downloadIfNeeded(context, result),
                        this::handleError);
    }

    private void emitDownloadCheck(ObservableEmitter<Boolean> emitter) throws Exception {
        // Exactly one value is emitted before completion, so each execute call reaches
        // downloadIfNeeded at most once.
        emitter.onNext(needDownload());
        emitter.onComplete();
    }

    private void downloadIfNeeded(Context context, Boolean check) throws Exception {
        // A null value counts as "no download needed".
        boolean need = Boolean.TRUE.equals(check);
        if (need) {
            HttpUtils.downloadFileV2(context, url, this::onDownloadFinished, null);
        } else {
            // Any false from needDownload ends here as success. That includes a matching md5 and
            // also its early exits for a blank folder name or a folder that cannot be made.
            callbackSuccess();
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        callbackFailed();
    }

    /*
     * 满足以下任一条件就应该下载：
     *      1.上次生成的模板文件不存在，
     *      2.zip包不存在，
     *      3.md5不相等
     * */
    private boolean needDownload() {
        // The checks run in a fixed order: missing html first, then missing zip, then md5. When
        // the html is missing, the method returns true without looking at the zip.
        if (TextUtils.isEmpty(zipDirName) || TextUtils.isEmpty(url)) {
            Logger.log(TAG, "needDownload: 传入参数错误");
            return false;
        }

        String zipDir = getTemplateDir(getContext(), zipDirName);
        if (TextUtils.isEmpty(zipDir)) {
            Logger.log(TAG, "needDownload: 目标文件目录不存在");
            return false;
        }

        //文件遗漏了
        File templateFile = new File(zipDir, "template-zip.html");
        if (!templateFile.exists()) {
            Logger.log(TAG, "needDownload: 上次生成的模板失踪");
            return true;
        }

        //zip包不存在
        File zipFile = new File(zipDir, "template.zip");
        if (!zipFile.exists()) {
            Logger.log(TAG, "needDownload: zip不存在");
            deleteDir(zipDir, false);
            return true;
        }

        //zip存在，检查md5
        return !checkFileMd5(zipFile, md5);
    }

    final void onDownloadFinished(boolean success, int code, String result, File diskFile) {
        // Verification and unzip go back on the pool thread, and only the final Boolean comes to
        // the main thread. Any exception from checkAndUnzip goes to onCheckError, so every path
        // ends in exactly one callback.
        Observable.just(url + ".md5")
                .subscribeOn(Schedulers.from(TemplateThreadPool.getExecutor()))
                .map(s -> checkAndUnzip(diskFile, md5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckResult, this::onCheckError);
    }

    /**
     * Fails when the context is gone or the digest does not match. Otherwise it unzips and tries
     * three importers with short-circuit "or": html/template.html, then an archive-supplied
     * template-zip.html, then html/template_video.html. A null path from a failed unzip makes all
     * three return false. If html/template.html exists but is empty, the first importer has
     * already deleted template-zip.html, so the second finds nothing.
     */
    final Boolean checkAndUnzip(File zipFile, String md5) throws Exception {
        Boolean result;
        Context context = getContext();
        if (context == null) {
            result = false;
        } else if (checkFileMd5(zipFile, md5)) {
            String newTplPath = unzipTemplate(zipFile);
            result = importTemplateHtml(newTplPath) || importOldTemplateHtml(newTplPath) || importVideoTemplateHtml(newTplPath);
        } else {
            result = false;
        }

        return result;
    }


    private void onCheckResult(Boolean result) throws Exception {
        // A null result counts as failure.
        boolean success = Boolean.TRUE.equals(result);
        if (success) {
            callbackSuccess();
        } else {
            callbackFailed();
        }
    }

    private void onCheckError(Throwable throwable) throws Exception {
        callbackFailed();
    }

    /**
     * Compares case-insensitively, so "ABCDEF" matches "abcdef". It returns false when the
     * expected digest is blank after any fetch, or when the file is null or missing. A blank
     * literal digest is swapped for a fixed placeholder, so only a fetched digest that comes back
     * blank reaches the early false.
     */
    private boolean checkFileMd5(File file, String md5) {
        if (URLUtil.isHttpsUrl(md5) || URLUtil.isHttpUrl(md5)) {
            Logger.log(TAG, "checkFileMd5: md5是http地址，开始请求md5：");
            AtomicInteger atomicInteger = new AtomicInteger();
            // This is a blocking network read on the calling thread. Both callers run it on the
            // pool executor, never on the main thread. The counter is only written to the log.
            md5 = HttpClient.getString(md5, null, false, atomicInteger);
            Logger.log(TAG, "checkFileMd5: 请求到的md5：" + md5 + ",atomicInteger=" + atomicInteger);
        } else {
            Logger.log(TAG, "checkFileMd5: md5:" + md5);

            if (TextUtils.isEmpty(md5)) {
                md5 = "xxx";
            }
        }

        boolean result = false;
        if (!TextUtils.isEmpty(md5)) {
            if (file != null && file.exists()) {
                String targetMd5 = SecurityUtils.getFileMd5(file.getAbsolutePath());
                Logger.log(TAG, "checkFileMd5:文件md5：" + targetMd5);
                result = md5.equalsIgnoreCase(targetMd5);
            } else {
                Logger.log(TAG, "checkFileMd5: file not exists:" + file);
            }
        }

        return result;
    }

    /**
     * Copies the downloaded file to "<folder>/template.zip", replacing any earlier copy, then
     * extracts it into the same folder. It returns the folder path on success and null on any
     * failure. The copy is left in place for later md5 checks.
     */
    private String unzipTemplate(File fromZip) {

        String targetDir = getTemplateDir(getContext(), zipDirName);
        String result;
        if (TextUtils.isEmpty(targetDir)) {
            Logger.log(TAG, "unZip: 目标目录不存在");
            result = null;
        } else {
            File toFile = new File(targetDir, "template.zip");
            // True only when an old copy exists and cannot be removed; the step stops there and
            // does not copy over it.
            boolean deleteZip = toFile.exists() && !toFile.delete();

            if (deleteZip) {
                Logger.log(TAG, "unZip: 目标文件存在，且删除失败");
                result = null;
            } else if (!copy(fromZip, toFile)) {
                Logger.log(TAG, "unZip:移动模板文件失败\n\t" + fromZip.getAbsolutePath() + "\n\tto:" + toFile.getAbsolutePath());
                result = null;
            } else if (!FileUtil.unzip(toFile.getAbsolutePath(), targetDir)) {
                Logger.log(TAG, "unZip: 解压zip失败");
                result = null;
            } else {
                Log.i(TAG, "unZip: toFile\n\t" + toFile.getAbsolutePath());
                result = targetDir;
            }
        }
        return result;
    }

    //根据新版本的html模板路径，拷贝到生成文件
    private boolean importTemplateHtml(String newTplPath) {
        // Returns false without touching anything when html/template.html is absent. Past that
        // point the old template-zip.html has already been deleted.
        if (TextUtils.isEmpty(newTplPath)) {
            return false;
        }
        File htmlFile = new File(newTplPath, "html/template.html");
        if (!htmlFile.exists()) {
            Logger.log(TAG, "onUnZipFile: html文件不存在\n\t" + htmlFile.getAbsolutePath());
            return false;
        }

        File targetHtml = new File(newTplPath, "template-zip.html");
        if (targetHtml.exists()) {
            targetHtml.delete();
        }

        String content = FileUtil.readString(htmlFile.getAbsolutePath());
        if (TextUtils.isEmpty(content)) {
            Logger.log(TAG, "onUnZipFile: html文件为空");
            return false;
        }
        boolean success = false;
        try {
            content = content
                    .replaceAll("\\.\\./css", Uri.fromFile(new File(newTplPath, "/css")).toString())
                    .replaceAll("\\.\\./js", Uri.fromFile(new File(newTplPath, "/js")).toString());

            BufferedOutputStream bos = null;
            try {
                FileUtil.createFile(targetHtml);
                byte[] data = content.getBytes("UTF-8");
                // The false flag truncates rather than appends, so the target holds only the new
                // content.
                bos = new BufferedOutputStream(new FileOutputStream(targetHtml, false), 64 * 1024);
                bos.write(data);
                bos.flush();
                success = true;
            } catch (Exception e) {
                // A partial file is removed, and the exception is rethrown to the outer catch,
                // which logs it and returns false.
                FileUtil.deleteFile(targetHtml);
                throw e;
            } finally {
                FileUtil.closeQuietly(bos);
            }

            if (success) {
                // Logs the whole rewritten html, not just a status line.
                Logger.log(TAG, "onUnZipFile 模板文件导入成功\n\t" + content);
            }
        } catch (Exception e) {
            Logger.log(TAG, "onUnZipFile: 模板文件导入失败");
            Logger.logException(TAG, e);
        }

        return success;
    }

    //根据新版本的html模板路径，拷贝到生成文件
    private boolean importVideoTemplateHtml(String newTplPath) {
        // Same steps as importTemplateHtml, but the source is html/template_video.html. It writes
        // the same "template-zip.html" target and is tried last.
        if (TextUtils.isEmpty(newTplPath)) {
            return false;
        }
        File htmlFile = new File(newTplPath, "html/template_video.html");
        if (!htmlFile.exists()) {
            Logger.log(TAG, "onUnZipFile: html文件不存在\n\t" + htmlFile.getAbsolutePath());
            return false;
        }

        File targetHtml = new File(newTplPath, "template-zip.html");
        if (targetHtml.exists()) {
            targetHtml.delete();
        }

        String content = FileUtil.readString(htmlFile.getAbsolutePath());
        if (TextUtils.isEmpty(content)) {
            Logger.log(TAG, "onUnZipFile: html文件为空");
            return false;
        }
        boolean success = false;
        try {
            content = content
                    .replaceAll("\\.\\./css", Uri.fromFile(new File(newTplPath, "/css")).toString())
                    .replaceAll("\\.\\./js", Uri.fromFile(new File(newTplPath, "/js")).toString());

            BufferedOutputStream bos = null;
            try {
                FileUtil.createFile(targetHtml);
                byte[] data = content.getBytes("UTF-8");
                bos = new BufferedOutputStream(new FileOutputStream(targetHtml, false), 64 * 1024);
                bos.write(data);
                bos.flush();
                success = true;
            } catch (Exception e) {
                FileUtil.deleteFile(targetHtml);
                throw e;
            } finally {
                FileUtil.closeQuietly(bos);
            }

            if (success) {
                Logger.log(TAG, "onUnZipFile 模板文件导入成功\n\t" + content);
            }
        } catch (Exception e) {
            Logger.log(TAG, "onUnZipFile: 模板文件导入失败");
            Logger.logException(TAG, e);
        }

        return success;
    }

    //导入旧版本的html模板，重命名为临时文件后替换资源地址，重新生成模板html
    private boolean importOldTemplateHtml(String oldFromDir) {
        // Handles archives that ship "template-zip.html" directly, with ${TP_JS_PATH} and
        // ${TP_CSS_PATH} placeholders. The file is moved to a ".temp" backup, read back, filled
        // in, and written again under its original name.
        if (TextUtils.isEmpty(oldFromDir)) {
            return false;
        }

        File oldFile = new File(oldFromDir, "template-zip.html");
        if (!oldFile.exists()) {
            Logger.log(TAG, "onUnZipFileOld: html文件不存在\n\t" + oldFile.getAbsolutePath());
            return false;
        }

        File oldBackup = new File(oldFromDir, "template-zip.html.temp");
        // renameTo onto an existing file can fail, so a stale backup is removed first.
        if (oldBackup.exists() && !oldBackup.delete()) {
            Logger.log(TAG, "onUnZipFileOld: 删除template-zip.html.temp文件失败");
            return false;
        }

        if (!oldFile.renameTo(oldBackup)) {
            Logger.log(TAG, "onUnZipFileOld: 重命名\n\t" + oldFile.getAbsolutePath() + "\n\tto\n\t" + oldBackup.getAbsolutePath() + "\n\t失败");
            return false;
        }

        String oldContent = FileUtil.readString(oldBackup.getAbsolutePath());

        // At this point only the ".temp" file exists. Returning here leaves no template-zip.html,
        // so the next needDownload asks for a new download.
        if (TextUtils.isEmpty(oldContent)) {
            Logger.log(TAG, "onUnZipFileOld: html文件为空");
            return false;
        }

        //替换旧模板地址
        boolean success = false;
        try {
            // Uses literal replace, not regex, because the placeholders contain "$" and braces.
            // The js and css URIs point at "template-zip.js" and "template-zip.css" in the same
            // folder.
            String newContent = oldContent
                    .replace("${TP_JS_PATH}", Uri.fromFile(new File(oldFromDir, "template-zip.js")).toString())
                    .replace("${TP_CSS_PATH}", Uri.fromFile(new File(oldFromDir, "template-zip.css")).toString());

            BufferedOutputStream bos = null;
            try {
                FileUtil.createFile(oldFile);
                byte[] data = newContent.getBytes("UTF-8");
                bos = new BufferedOutputStream(new FileOutputStream(oldFile, false), 64 * 1024);
                bos.write(data);
                bos.flush();
                success = true;
            } catch (Exception e) {
                // Deletes the half-written html, while the ".temp" backup survives.
                FileUtil.deleteFile(oldFile);
                throw e;
            } finally {
                FileUtil.closeQuietly(bos);
            }

            if (success) {
                Logger.log(TAG, "onUnZipFileOld 模板文件导入成功\n\t" + newContent);
            }
        } catch (Exception e) {
            Logger.log(TAG, "onUnZipFileOld: 模板文件导入失败");
            Logger.logException(TAG, e);
        }

        return success;
    }

    /**
     * 获取模板根目录
     *
     * @param zipDirName 目录名
     */
    public static String getTemplateDir(Context context, String zipDirName) {
        // Resolves the name under getFilesDir and compares canonical paths, so "../shared_prefs"
        // or a symlinked escape is rejected. Requiring the base path plus a separator also rejects
        // a name that resolves to the base itself, such as ".". The folder is created if missing.
        // The result is the absolute, non-canonical path, or null on rejection, creation failure
        // or exception.
        if (context == null || TextUtils.isEmpty(zipDirName)) {
            return null;
        }

        String dirPath = null;
        try {
            File baseDir = context.getFilesDir();
            File dirFile = new File(baseDir, zipDirName);
            String basePath = baseDir.getCanonicalPath();
            String canonicalDir = dirFile.getCanonicalPath();
            if (!canonicalDir.startsWith(basePath + File.separator)) {
                Log.i(TAG, "getTplDir: dir不在文件目录内\n\t" + dirFile);
                return null;
            }
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                Log.i(TAG, "getTplDir: dir创建失败\n\t" + dirFile);
            } else {
                dirPath = dirFile.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return dirPath;
    }

    /**
     * Routes subscribe to the captured task's emitDownloadCheck, handing the emitter over unchanged.
     * Both factories build a new instance on every call.
     */
    static final /* synthetic */ class DownloadCheckEmitter implements ObservableOnSubscribe {
        /**
         * The task whose private emitDownloadCheck receives the emitter.
         */
        private final ZipFileDownloadTask task;

        private DownloadCheckEmitter(ZipFileDownloadTask zipFileDownloadTask) {
            this.task = zipFileDownloadTask;
        }

        private static ObservableOnSubscribe get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
            return new DownloadCheckEmitter(zipFileDownloadTask);
        }

        public static ObservableOnSubscribe lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
            return new DownloadCheckEmitter(zipFileDownloadTask);
        }

        @Override
        public void subscribe(ObservableEmitter emitter) {
            // Any exception from the check propagates to the Observable and ends in its error
            // handler.
            this.task.emitDownloadCheck(emitter);
        }
    }

    /**
     * Passes each value, cast to Boolean, plus the captured Context to the captured task's
     * downloadIfNeeded. A non-Boolean value throws ClassCastException.
     */
    static final /* synthetic */ class DownloadIfNeededConsumer implements Consumer {
        private final ZipFileDownloadTask task;
        /**
         * The Context captured when execute ran, so downloadIfNeeded uses that instance rather
         * than calling getContext again.
         */
        private final Context context;

        private DownloadIfNeededConsumer(ZipFileDownloadTask zipFileDownloadTask, Context context) {
            this.task = zipFileDownloadTask;
            this.context = context;
        }

        private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask, Context context) {
            return new DownloadIfNeededConsumer(zipFileDownloadTask, context);
        }

        public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask, Context context) {
            return new DownloadIfNeededConsumer(zipFileDownloadTask, context);
        }

        @Override
        public void accept(Object check) {
            // A null value casts to a null Boolean, which downloadIfNeeded treats as "no download
            // needed" and reports success.
            this.task.downloadIfNeeded(this.context, (Boolean) check);
        }
    }

    /**
     * Passes each value, cast to Throwable, to the captured task's onCheckError. A value of any other
     * type throws ClassCastException.
     */
    static final /* synthetic */ class CheckErrorConsumer implements Consumer {
        private final ZipFileDownloadTask task;

        private CheckErrorConsumer(ZipFileDownloadTask zipFileDownloadTask) {
            this.task = zipFileDownloadTask;
        }

        private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
            return new CheckErrorConsumer(zipFileDownloadTask);
        }

        public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
            return new CheckErrorConsumer(zipFileDownloadTask);
        }

        @Override
        public void accept(Object throwable) {
            // The task's onCheckError reports failure whatever the Throwable is.
            this.task.onCheckError((Throwable) throwable);
        }
    }

    /**
     * Maps each String to the result of checkAndUnzip on the captured File. The captured task does the
     * work, and its return value passes through unchanged.
     */
    static final /* synthetic */ class CheckAndUnzipFunction implements Function {
        private final ZipFileDownloadTask task;
        /**
         * The downloaded file handed to the download callback; it is the file that gets hashed,
         * copied and extracted.
         */
        private final File zipFile;

        private CheckAndUnzipFunction(ZipFileDownloadTask zipFileDownloadTask, File file) {
            this.task = zipFileDownloadTask;
            this.zipFile = file;
        }

        private static Function get$Lambda(ZipFileDownloadTask zipFileDownloadTask, File file) {
            return new CheckAndUnzipFunction(zipFileDownloadTask, file);
        }

        public static Function lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask, File file) {
            return new CheckAndUnzipFunction(zipFileDownloadTask, file);
        }

        @Override
        public Object apply(Object md5) throws Exception {
            // The incoming String becomes checkAndUnzip's md5 argument. If it is an http(s) URL,
            // checkFileMd5 fetches the digest from it.
            return this.task.checkAndUnzip(this.zipFile, (String) md5);
        }
    }

    /**
     * Passes each value, cast to Boolean, to the captured task's onCheckResult. A value of any other
     * type throws ClassCastException.
     */
    static final /* synthetic */ class CheckResultConsumer implements Consumer {
        private final ZipFileDownloadTask task;

        private CheckResultConsumer(ZipFileDownloadTask zipFileDownloadTask) {
            this.task = zipFileDownloadTask;
        }

        private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
            return new CheckResultConsumer(zipFileDownloadTask);
        }

        public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
            return new CheckResultConsumer(zipFileDownloadTask);
        }

        @Override
        public void accept(Object result) {
            // A null value reaches onCheckResult as failure.
            this.task.onCheckResult((Boolean) result);
        }
    }

    /**
     * Passes each value, cast to Throwable, to the captured task's handleError. A value of any other
     * type throws ClassCastException.
     */
    static final /* synthetic */ class HandleErrorConsumer implements Consumer {
        private final ZipFileDownloadTask task;

        private HandleErrorConsumer(ZipFileDownloadTask zipFileDownloadTask) {
            this.task = zipFileDownloadTask;
        }

        private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
            return new HandleErrorConsumer(zipFileDownloadTask);
        }

        public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
            return new HandleErrorConsumer(zipFileDownloadTask);
        }

        @Override
        public void accept(Object throwable) {
            // The task's handleError reports failure for any Throwable.
            this.task.handleError((Throwable) throwable);
        }
    }

    /**
     * Forwards the download result (success flag, code, message and file) unchanged to the captured
     * task's onDownloadFinished. Both factories build a new instance on every call.
     */
    static final /* synthetic */ class DownloadFinishedListener implements HttpUtils.FileResponseListener {
        private final ZipFileDownloadTask task;

        private DownloadFinishedListener(ZipFileDownloadTask zipFileDownloadTask) {
            this.task = zipFileDownloadTask;
        }

        private static HttpUtils.FileResponseListener get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
            return new DownloadFinishedListener(zipFileDownloadTask);
        }

        public static HttpUtils.FileResponseListener lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
            return new DownloadFinishedListener(zipFileDownloadTask);
        }

        @Override
        public void onResponse(boolean success, int code, String message, File file) {
            // The listener's message argument arrives as onDownloadFinished's result parameter;
            // the success flag and code are passed through unchanged.
            this.task.onDownloadFinished(success, code, message, file);
        }
    }

}
