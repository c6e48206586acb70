/*
 * Feeds the settings screen: on subscribe it reads the stored user preferences off the UI thread,
 * packs them into one UserInfoInternal and passes them to the view. The two toggles write straight
 * back to the repository. Loading subscribes on the io scheduler, delivers on the ui scheduler,
 * and is tracked in the inherited mDisposable.
 */
package norravio.android.scanner.ui.settings

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.ui.base.DSAbstractPresenter
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider

class SettingsPresenter(
    view: SettingsContract.View,
    schedulerProvider: BaseSchedulerProvider,
    private val userInfoRepository: UserInfoRepository
) : DSAbstractPresenter<SettingsContract.View>(view, schedulerProvider),
    SettingsContract.Presenter {

    override fun subscribe() {
        loadUserInfo()
    }

    override fun loadUserInfo() {
        // Clearing first cancels any earlier load still running, so only the latest call reaches
        // the view.
        mDisposable.clear()
        mDisposable.add(
            Flowable.create<UserInfoInternal>(
                { it.apply {
                    // All five reads run inside the emitter, so they happen on the io scheduler,
                    // and an exception from any read goes to the error callback.
                    val userName = userInfoRepository.username
                    val autoUpload = userInfoRepository.isAutoUpload
                    val onlyWiFi = userInfoRepository.isOnlyWiFi
                    val autoSavePhoto = userInfoRepository.isAutoSavePhoto
                    val syncPath = userInfoRepository.defaultSyncPath
                    onNext(
                        (
                            UserInfoInternal(
                                userName,
                                autoUpload,
                                onlyWiFi,
                                autoSavePhoto,
                                syncPath
                            )
                            )
                    )
                    // Only one item is ever emitted before completion, so the LATEST backpressure
                    // strategy has nothing to drop.
                    onComplete()
                } },
                BackpressureStrategy.LATEST
            )
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(
                    { mView.onLoadingUserInfoFinish(it.username, it.autoUpload, it.onlyWiFi, it.autoSavePhoto, it.syncPath) },
                    { ex -> mView.onLoadingUserInfoError(ex) }
                )
        )
    }

    /**
     * Written on the calling thread with no reload, so the view gets no callback for this change.
     */
    override fun setOnlyWiFi(checked: Boolean) {
        userInfoRepository.saveOnlyWiFi(checked)
    }

    override fun setAutoSavePhoto(checked: Boolean) {
        userInfoRepository.saveAutoSavePhoto(checked)
    }
}
