/*
 * Clears the ad manager's dialog reference before dismissing, so a repeated call finds nothing to
 * dismiss.
 */
package pellevan.saykit.core

internal class DismissDialogAction(private val appServices: DialogController) {
    operator fun invoke() {
        val adManager = appServices.getAdManager()
        val dialog = adManager.dialogRef?.let {
            adManager.dialogRef = null
            it.get()
        }
        dialog?.dismiss()
    }
}
