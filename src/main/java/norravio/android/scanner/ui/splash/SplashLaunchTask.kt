/*
 * Runs splash startup work on an AsyncTask background thread. It first stores launch data carried
 * by the activity's intent, then clears invalid documents and pages, and then holds the splash
 * until about one second has passed before telling the activity to show the main UI. The activity
 * is held only through a weak reference, so each step checks it and does nothing once it has been
 * collected. The document repository is created in the constructor, while the activity is still
 * referenced, with an ImmediateSchedulerProvider.
 */
package norravio.android.scanner.ui.splash

import android.os.AsyncTask
import java.lang.ref.WeakReference
import norravio.android.scanner.Injection
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.ui.main.Event
import norravio.android.scanner.ui.main.ScenarioCard
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.util.JsonWrapper
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider

/**
 * 处理启动事务
 *
 * 这段逻辑要注意内存泄漏
 */
@Suppress("DEPRECATION")
internal class SplashLaunchTask(activity: SplashActivity) : AsyncTask<Void, Void, Void>() {
    /**
     * @see saveLaunchIntent
     */
    private val activityRef = WeakReference(activity)

    /**
     * @see clearInvalidData
     */
    private val repository = Injection.provideDocumentRepository(
        activityRef.get(), ImmediateSchedulerProvider()
    )

    /**
     * Saving the launch intent runs before the cleanup, and the time both steps take counts toward
     * the one-second minimum.
     */
    override fun doInBackground(vararg params: Void?): Void? {
        val startTime = System.currentTimeMillis()
        saveLaunchIntent()
        clearInvalidData()
        val costTime = System.currentTimeMillis() - startTime
        // If the two steps took 300 ms, the thread sleeps 700 ms; if they took 1200 ms, sleepTime
        // is negative and there is no sleep.
        val sleepTime = 1000L - costTime
        if (sleepTime > 0) {
            try {
                // An interrupt only ends the wait early; the task still finishes normally.
                Thread.sleep(sleepTime)
            } catch (ignore: InterruptedException) {
            }
        }

        return null
    }

    override fun onPostExecute(result: Void?) {
        // Runs on the main thread; if the activity has been collected in the meantime, nothing is
        // shown.
        activityRef.get()?.showMainUi()
    }

    private fun SplashLaunchTask.saveLaunchIntent() {
        val activity = activityRef.get() ?: return

        val intent = activity.intent ?: return
        // If any required extra is missing, the method returns and nothing is saved.
        if (!intent.hasExtra(ScenarioCard.decodeString("")) ||
            !intent.hasExtra(Event.J("")) ||
            !intent.hasExtra(ScenarioCard.decodeString("")) ||
            !intent.hasExtra(Event.J(""))
        ) return
        if (!intent.hasExtra(ScenarioCard.decodeString("")))
            return

        val sandbox = Sandbox().apply {
            sandboxId = intent.getLongExtra(Event.J(""), 0)
            magic = intent.getLongExtra(ScenarioCard.decodeString(""), 0)
        }
        val needParseUrl = NorravioPath(sandbox, intent.getStringExtra(Event.J(""))!!)
        val displayPath = intent.getStringExtra(ScenarioCard.decodeString(""))!!
        needParseUrl.displayPath = displayPath
        // The repository is obtained through the application object, so saving does not need the
        // activity beyond reading its intent.
        val userInfoRepository = UserInfoRepository.getInstance(NorravioUtils.getApp())

        // The NorravioPath, carrying the sandbox and the display path, is stored as JSON produced
        // by JsonWrapper.
        userInfoRepository.saveFilePath(JsonWrapper.toJson(needParseUrl))
    }

    private fun SplashLaunchTask.clearInvalidData() {
        repository.clearInvalidDocumentAndPage()
    }
}
