/*
 * Forwards any Throwable it is invoked with to the settings presenter's handleError.
 */
package norravio.android.scanner.ui.settings

/**
 * 接收错误并处理
 */
internal class ErrorConsumer(
 private val presenter: SettingsPresenter
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        presenter.handleError(error)
    }

}
