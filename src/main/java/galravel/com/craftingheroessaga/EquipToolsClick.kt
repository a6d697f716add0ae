package galravel.com.craftingheroessaga

import android.os.Handler
import android.view.View

internal class EquipToolsClick(private val professionName: String, private val rank: String, private val screen: ProfessionsScreen) : View.OnClickListener {

    override fun onClick(v: View) {
        if (screen.actionsEnabled) {
            screen.showClickFeedback(v, false)
            Handler().postDelayed({
                ProfessionsScreen.setSelectedProfession(screen, professionName)
                // Any rank but "Ignorant" shows an equipping loader for one second, then the
                // profession detail; "Ignorant" goes straight to the promotion dialog.
                if (rank != "Ignorant") {
                    screen.showLoadingDialog(screen.getString(R.string.equipping_tools))
                    Handler().postDelayed({
                        ProfessionsScreen.showProfessionDetailStatic(screen)
                        screen.dismissDialog(screen.loadingDialog, true)
                    }, 1000L /* 1 segundo */)
                    return@postDelayed
                }
                ProfessionsScreen.showPromotionDialogStatic(screen)
            }, screen.longDelay)
        }
    }

}
