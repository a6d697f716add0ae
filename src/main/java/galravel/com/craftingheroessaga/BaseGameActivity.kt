/*
 * Shared base activity for the game's screens: it keeps the current character's state in fields
 * (name, level, experience, gold, race, class, gender, PVP points), loads that state through DB
 * documents, and supplies dialogs, ads, click feedback and time helpers. The startup checks run as
 * chained asynchronous reads that end in open hooks: checkAppVersion calls onAppVersionChecked,
 * checkDevice calls onDeviceChecked, loadCurrentCharacter calls onCharacterLoaded, and
 * checkSessionAndLoad leads to loadCharacter, which calls onReady. Click handlers are gated by
 * actionsEnabled and clickEnabled, which showClickFeedback, dismissDialog and the dialog listeners
 * switch off and on. createDialog remembers the latest dialog so that onPause can hide it and
 * onResume can show it again.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions

import java.util.Locale

import galravel.com.craftingheroessaga.bestiary.CharacterStats
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as DB
import galravel.com.craftingheroessaga.bestiary.EquipmentActivity
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import galravel.com.craftingheroessaga.bestiary.LevelCurve
import galravel.com.craftingheroessaga.bestiary.ItemResources
import galravel.com.craftingheroessaga.bestiary.ScreenInfo

@SuppressLint("SetTextI18n", "Registered")
open class BaseGameActivity : AppCompatActivity() {
    /**
     * Set by showLoadingDialog. If it is still showing when the screen pauses, and the screen's
     * class name is not in noBackScreens, onPause closes it and finishes the task.
     */
    @JvmField var loadingDialog: Dialog? = null
    private var interstitialAd: InterstitialAd? = null
    var apiClient: GoogleApiClient? = null
    /**
     * "AA" marks that no character is loaded: isLoggedIn treats both "AA" and "" as logged out,
     * and resetState puts "AA" back.
     */
    @JvmField var characterName = "AA"
    @JvmField var level = 1L
    var experience = 0L
    @JvmField var gold = 0L
    var race = "Human"
    var characterClass = "Knight"
    var gender = "Male"
    var pvpPoints = 0L
    private var deviceId = ""
    /**
     * Server seconds minus device seconds, measured in loadCharacter. getServerTimeSeconds adds
     * it, so presence icons and timeAgo use server time.
     */
    private var timeOffset = 0L
    /**
     * Other classes can read it, but it is only replaced here, by resetState, which swaps in a new
     * empty map.
     */
    var pendingData: MutableMap<String, Any> = mutableMapOf()
        private set
    var inventory: MutableList<Any> = mutableListOf()
    var equippedItems: MutableList<Any> = mutableListOf()
    /**
     * Compared with localClassName in onPause. On these screens, a loading dialog that is showing
     * at pause does not finish the task.
     */
    private val noBackScreens = listOf("LoginScreen", "SplashScreen")
    /**
     * The last dialog made by createDialog. Only this one is hidden in onPause and shown again in
     * onResume.
     */
    private var currentDialog: Dialog? = null
    private var dialogWasShowing: Boolean = false
    /**
     * Created on the thread that builds the activity, so posted tasks run on that thread. Every
     * delayed click effect, navigation step and ad check goes through this handler, and onStop
     * clears it.
     */
    val handler: Handler = Handler()
    /**
     * Delays in milliseconds. shortDelay is used for click fades and quick follow-up steps;
     * longDelay is used before exits, store links and clipboard copies.
     */
    @JvmField val shortDelay = 150L
    @JvmField val longDelay = 250L
    /**
     * Gate flags read by click handlers. actionsEnabled guards the header back arrow; clickEnabled
     * guards dialog buttons and the close icon.
     */
    @JvmField var actionsEnabled = true
    @JvmField var clickEnabled = true

    /**
     * Explicit accessors for the fields above. The JvmField fields get no generated getters or
     * setters, so these names do not clash with them.
     */
    fun getCharacterName() = characterName
    fun setCharacterName(name: String) { characterName = name }
    fun getLevel() = level
    fun getGold() = gold
    fun setGold(value: Long) { gold = value }
    fun getLoadingDialog() = loadingDialog
    fun getShortDelay() = shortDelay
    fun getLongDelay() = longDelay
    fun isActionsEnabled() = actionsEnabled
    fun setActionsEnabled(enabled: Boolean) { actionsEnabled = enabled }
    fun isClickEnabled() = clickEnabled
    fun setClickEnabled(enabled: Boolean) { clickEnabled = enabled }
    /**
     * Open so a screen can supply its own lookup; the base version is a plain findViewById.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //HIDE STATUS BAR
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        actionsEnabled = true
    }

    override fun onStop() {
        super.onStop()
        // Drops every pending posted task, so fades, delayed navigation, ad polls and the flag
        // restore from showClickFeedback do not run after the screen stops.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Hook run by loadCharacter once the character fields are filled, but only when it was asked
     * to refresh the screen. Empty here.
     */
    open fun onReady() {
    }

    /**
     * Sends the task to the background and then kills this process. The confirmation and update
     * dialogs reach it.
     */
    private fun exitApp() {
        moveTaskToBack(true)
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(1)
    }

    /**
     * First writes a server timestamp to the character's "Connected" field, and reads the document
     * only after that write succeeds, so the read returns the fresh server time used for
     * timeOffset. If either the write or the read fails, no field changes and no hook runs.
     * Missing fields take defaults: level 1, 0 experience, 0 gold, Human, Knight, Male.
     */
    private fun loadCharacter(refreshScreen: Boolean) {
        DB.getDocument(characterName, "Character").update("Connected", FieldValue.serverTimestamp()).addOnCompleteListener { timeTask ->
            if (timeTask.isSuccessful) {
                DB.getDocument(characterName, "Character").get().addOnCompleteListener { characterTask ->
                    if (characterTask.isSuccessful) {
                        val document = characterTask.result
                        if (document.exists()) {
                            level = document.getLong("Level") ?: 1L
                            experience = document.getLong("Experience") ?: 0L
                            gold = document.getLong("Gold") ?: 0L
                            race = document.getString("Race") ?: "Human"
                            characterClass = document.getString("Class") ?: "Knight"
                            gender = document.getString("Gender") ?: "Male"
                            // Reset first, so a document without "Connected" leaves the clock at
                            // device time.
                            timeOffset = 0L
                            if (document.data!!.containsKey("Connected")) {
                                val serverTime = document.getTimestamp("Connected") ?: Timestamp.now()
                                val localTime = Timestamp.now()
                                // Example: server time 1000 s and device time 990 s give an offset
                                // of 10, so getServerTimeSeconds adds 10 to device time. A null
                                // timestamp falls back to now, which gives an offset of about 0.
                                timeOffset = serverTime.seconds - localTime.seconds
                            }
                            if (document.data!!.containsKey("PVP points")) {
                                pvpPoints = document.getLong("PVP points") ?: 0L
                            } else {
                                // If the field is missing, 0 is written to the document, but the
                                // pvpPoints field keeps its current value.
                                DB.getDocument(characterName, "Character").update("PVP points", 0L)
                            }
                            if (refreshScreen) {
                                onReady()
                            }
                        } else {
                            // There is no character document, so the game restarts from
                            // SplashScreen and this screen closes.
                            startActivity(Intent(this.applicationContext, SplashScreen::class.java))
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and shows the level-up dialog. CharacterStats rolls the loot for the level field,
     * which the caller has already raised. Each amount is credited through addStatValue and drawn
     * as one square; tapping a square writes the item's name and amount into tvClickInfo. The
     * close button requests an interstitial and dismisses the dialog with input re-enabled.
     */
    private fun showNewLevelDialog(newLevel: Long) {
        val dialog = createDialog(R.layout.custom_dialog_new_level)
        Glide.with(this.applicationContext).load(R.drawable.background_dialog_new_level).into(dialog.findViewById<ImageView>(R.id.ivBackground))
        val btClose = dialog.findViewById<Button>(R.id.btClose)
        val tvCongratulations = dialog.findViewById<TextView>(R.id.tvCongratulations)
        val tvSubtext = dialog.findViewById<TextView>(R.id.tvSubtext)
        val tvReward = dialog.findViewById<TextView>(R.id.tvReward)
        val tvLevel = dialog.findViewById<TextView>(R.id.tvLevel)
        val llReward = dialog.findViewById<LinearLayout>(R.id.llReward)
        tvCongratulations.typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf")
        tvSubtext.typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf")
        tvReward.typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf")
        tvLevel.typeface = Typeface.createFromAsset(assets, "fonts/Aladin-Regular.ttf")
        tvLevel.text = newLevel.toString()
        val loot = CharacterStats.instance.generateLoot(level)
        for (item in loot.keys) {
            addStatValue(characterName, item, loot.getValue(item))
            val itemSquare = LinearLayout(this)
            View.inflate(this, R.layout.custom_screen_item_listed_square, itemSquare)
            val tvQtyOwned = itemSquare.findViewById<TextView>(R.id.tvQtyOwned)
            // Only the awarded amount is shown, in tvQtyRequired; the owned count is hidden.
            tvQtyOwned.visibility = View.GONE
            val ivIcon = itemSquare.findViewById<ImageView>(R.id.ivIcon)
            val tvQtyRequired = itemSquare.findViewById<TextView>(R.id.tvQtyRequired)
            Glide.with(this.applicationContext).load(ItemResources.INSTANCE.getIconResource(item)).into(ivIcon)
            tvQtyRequired.text = loot[item].toString()
            itemSquare.setOnClickListener(ItemInfoClickListener(item, this, loot, dialog, llReward))
            llReward.addView(itemSquare)
        }

        btClose.setOnClickListener { view ->
            showClickFeedback(view, true)
            // Requests a new interstitial, which loadInterstitialAd shows about a second later
            // once it has loaded.
            loadInterstitialAd(true, "ca-app-pub-0000000000000000/0000000000")
            dismissDialog(dialog, true)
        }
        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Builds, without showing, a one-button message dialog whose OK button exits the app after
     * longDelay; the No button is hidden. Callers either show it as it is or rebind the buttons,
     * as showUpdateDialog does.
     */
    private fun createConfirmationDialog(message: String): Dialog {
        val dialog = createDialog(R.layout.custom_dialog_confirmation)
        Glide.with(this.applicationContext).load(R.drawable.background_game).into(dialog.findViewById<ImageView>(R.id.ivBackground))
        val tvConfirmation = dialog.findViewById<TextView>(R.id.tvConfirmationMessage)
        val btYes = dialog.findViewById<Button>(R.id.btYes)
        val btNo = dialog.findViewById<Button>(R.id.btNo)
        tvConfirmation.text = message
        btYes.text = getString(R.string.OK)
        btYes.setOnClickListener { view ->
            if (clickEnabled) {
                showClickFeedback(view, false)
                handler.postDelayed({
                    exitApp()
                }, longDelay)
            }
        }
        btNo.visibility = View.GONE
        return dialog
    }

    /**
     * Turns the confirmation dialog into a blocking update prompt. Update opens the app's store
     * page, Close exits, and dismissing or cancelling the dialog also exits, so no path leads back
     * into the game.
     */
    private fun showUpdateDialog() {
        val message = getString(R.string.new_update_confirmation)
        val dialog = createConfirmationDialog(message)
        val btYes = dialog.findViewById<Button>(R.id.btYes)
        val btNo = dialog.findViewById<Button>(R.id.btNo)
        btYes.text = getString(R.string.update)
        btYes.setOnClickListener { view ->
            if (clickEnabled) {
                showClickFeedback(view, false)
                handler.postDelayed({
                    // A market: link needs a store app. If none is installed, startActivity throws
                    // ActivityNotFoundException and the web page opens instead.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                    }
                }, longDelay)
            }
        }
        btNo.text = getString(R.string.close)
        btNo.setOnClickListener { view ->
            if (clickEnabled) {
                showClickFeedback(view, false)
                handler.postDelayed({
                    exitApp()
                }, longDelay)
            }
        }
        dialog.setOnDismissListener { exitApp() }
        dialog.setOnCancelListener { exitApp() }
        dialog.show()
    }

    /**
     * Restores the logged-out defaults. timeOffset, deviceId, inventory and equippedItems are left
     * as they are.
     */
    fun resetState() {
        characterName = "AA"
        level = 1L
        experience = 0L
        gold = 0L
        race = "Human"
        characterClass = "Knight"
        gender = "Male"
        pvpPoints = 0L
        pendingData = mutableMapOf()
    }

    fun isLoggedIn(): Boolean {
        return characterName != "AA" && characterName != ""
    }

    /**
     * Reads the "Current user" document. If it has "Current character", stores that name (a
     * non-string value becomes "") and calls onCharacterLoaded, even when the stored name is
     * empty. A failed read, a missing document or a missing field calls nothing.
     */
    fun loadCurrentCharacter() {
        DB.getDocument("", "Current user").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val ds = task.result
                if (ds.exists() && ds.contains("Current character")) {
                    characterName = ds.get("Current character") as? String ?: ""
                    onCharacterLoaded()
                }
            }
        }
    }

    open fun onCharacterLoaded() {

    }

    fun hideSoftInput() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Signs out of DB.auth and, when apiClient is set, out of Google sign-in. The sign-in result
     * goes to StatusResultCallback, which ignores it.
     */
    fun signOut() {

        DB.auth.signOut()
        apiClient?.let {
            Auth.GoogleSignInApi.signOut(it).setResultCallback(StatusResultCallback.instance)
        }
    }

    fun resetAndGoToLogin() {
        // Clearing the stored device ID lets the next checkDevice pass on any device, because an
        // empty stored ID counts as a match.
        DB.getDocument("", "Current user").update("Device ID", "")
        resetState()
        signOut()
        startActivity(Intent(this, LoginScreen::class.java))
        finish()
    }

    /**
     * Shows the message with its exit button and signs out at once, without waiting for the tap.
     */
    fun showMultiInstanceDialog() {
        val message = getString(R.string.multi_instance)
        val dialog = createConfirmationDialog(message)
        dialog.show()
        signOut()
    }

    fun showUnsupportedDeviceDialog() {
        val message = getString(R.string.not_supported_device)
        val dialog = createConfirmationDialog(message)
        dialog.show()
        signOut()
    }

    /**
     * The device clock corrected by timeOffset. It equals device time until loadCharacter has read
     * "Connected".
     */
    fun getServerTimeSeconds(): Long {
        return Timestamp.now().seconds + timeOffset
    }

    /**
     * Reads "AppVersion". If its "Value" is above 2273, shows the update prompt; otherwise calls
     * onAppVersionChecked. A failed read or a missing document calls neither. When the document
     * exists, it must hold a number under "Value", because the value is read with !!.
     */
    fun checkAppVersion() {
        DB.getDocument("", "AppVersion").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                if (task.result.exists()) {
                    val currentSupportedVersion = task.result.getLong("Value")!!
                    if (2273L < currentSupportedVersion) {
                        showUpdateDialog()
                    } else {
                        onAppVersionChecked()
                    }
                }
            }
        }
    }
    open fun onAppVersionChecked() {

    }

    /**
     * Compares this device's ANDROID_ID with the "Device ID" stored for the user. A missing stored
     * ID defaults to this device's ID, and an empty one also passes, so both cases reach
     * onDeviceChecked. A different non-empty ID signs out and shows the multi-instance dialog. A
     * null or empty local ID shows the unsupported-device dialog. If there is no user document,
     * the player goes to login.
     */
    @SuppressLint("HardwareIds")
    fun checkDevice() {
        DB.getDocument("", "Current user").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val document = task.result
                if (document.exists()) {
                    // This local value shadows the deviceId field.
                    val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    val databaseDeviceId = document.get("Device ID") as? String ?: deviceId
                    if (deviceId != null && deviceId != "") {
                        if (databaseDeviceId != deviceId && databaseDeviceId != "") {
                            signOut()
                            showMultiInstanceDialog()
                        } else {
                            onDeviceChecked()
                        }
                    } else {
                        signOut()
                        showUnsupportedDeviceDialog()
                    }
                } else {
                    resetAndGoToLogin()
                }
            }
        }
    }

    open fun onDeviceChecked() {

    }

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, the result is false.
     */
    fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Open so screens can change what leaving does. Both the back button and the header back arrow
     * end up here.
     */
    open fun finishScreen() {
        finish()
    }

    /**
     * Minutes since lastConnection on the server clock, sorted into buckets: under 15, under 180
     * (3 h), under 1440 (1 day), under 4320 (3 days), and anything longer gets the fifth icon.
     * Example: 200 minutes falls in the third bucket.
     */
    fun getPresenceIcon(lastConnection: Timestamp): Int {
        val minutes = (getServerTimeSeconds() - lastConnection.seconds) / 60
        if (minutes < 15) {
            return R.drawable.misc_presence_icon1
        } else if (minutes < 180) {
            return R.drawable.misc_presence_icon2
        } else if (minutes < 1440) {
            return R.drawable.misc_presence_icon3
        } else if (minutes < 4320) {
            return R.drawable.misc_presence_icon4
        } else {
            return R.drawable.misc_presence_icon5
        }
    }

    /** The card of a piece that is only looked at: its action buttons are hidden. */
    fun showLookOnlyEquipmentDialog(equipment: Any) {
        // A null equipped list makes the card show plain attribute values with no comparison.
        val dialog = showEquipmentDialog(equipment, null, "General use")
        for (button in listOf(R.id.bt1, R.id.bt2, R.id.bt3)) dialog.findViewById<Button>(button).visibility = View.GONE
        showDialog(dialog)
    }

    /**
     * Builds the equipment card without showing it. "Selling use" picks the selling layout; every
     * other use gets the plain one. When equippedItems is given, each stat row compares the piece
     * with the equipped sum; when it is null, only the piece's non-zero stats are listed.
     */
    fun showEquipmentDialog(equipment: Any, equippedItems: List<Any>?, use: String): Dialog {
        val dialog = when (use) {
            "General use" -> createDialog(R.layout.custom_dialog_equipment)
            "Selling use" -> createDialog(R.layout.custom_dialog_equipment_selling)
            "Auction use" -> createDialog(R.layout.custom_dialog_equipment)
            else -> createDialog(R.layout.custom_dialog_equipment)
        }

        if(EquipmentActivity.getType(equipment) == "Weapon")
            Glide.with(applicationContext).load(R.drawable.background_weapon).into(dialog.findViewById<ImageView>(R.id.ivBackground))
        else
            Glide.with(applicationContext).load(R.drawable.background_armor).into(dialog.findViewById<ImageView>(R.id.ivBackground))


        val attributesMap = EquipmentActivity.getBaseAttributes(equipment)
        val subtype = EquipmentActivity.getSubtypeForItemName(EquipmentActivity.getName(equipment))
        val tvPersonalEquipmentTitle = dialog.findViewById<TextView>(R.id.tvSubtypeTitle)
        val tvEquipmentName = dialog.findViewById<TextView>(R.id.tvEquipmentName)
        val tvCraftedBy = dialog.findViewById<TextView>(R.id.tvCraftedBy)
        val tvLowDurability = dialog.findViewById<TextView>(R.id.tvLowDurability)

        val ivIcon = dialog.findViewById<ImageView>(R.id.ivIcon)
        val tvLevel = dialog.findViewById<TextView>(R.id.tvLevel)
        val ivLowDurability = dialog.findViewById<ImageView>(R.id.ivLowDurability)

        val tvTimesUsed = dialog.findViewById<TextView>(R.id.tvTimesUsed)

        tvPersonalEquipmentTitle.text = getString(EquipmentActivity.getSubtypeTitleResId(EquipmentActivity.getMaterialForSubtype(subtype)))
        Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(EquipmentActivity.getName(equipment))).into(ivIcon)
        ivIcon.setBackgroundResource(EquipmentActivity.getRarityBackgroundResId(EquipmentActivity.getRarity(equipment)))
        tvEquipmentName.text = getString(ItemResources.INSTANCE.getNameResource(EquipmentActivity.getName(equipment)))
        tvLevel.text = EquipmentActivity.getLevel(equipment).toString()
        tvCraftedBy.text = "${getString(R.string.crafted_by)} ${EquipmentActivity.getCraftedBy(equipment)}"
        tvTimesUsed.text = "x ${EquipmentActivity.getUse(equipment)}"

        // Both badges use the same views, so a piece that is both unused and nearly broken shows
        // the broken badge, because that one is set second.
        if (EquipmentActivity.getUse(equipment) == 0L) {
            Glide.with(applicationContext).load(R.drawable.misc_blue_star).into(ivLowDurability)
            tvLowDurability.text = getString(R.string.unused_item)
            tvLowDurability.setTextColor(resources.getColor(R.color.unused_item))
            ivLowDurability.visibility = View.VISIBLE
            tvLowDurability.visibility = View.VISIBLE
        }
        if (EquipmentActivity.isNearlyBroken(equipment)) {
            Glide.with(applicationContext).load(R.drawable.misc_broken_shield).into(ivLowDurability)
            tvLowDurability.text = getString(R.string.deteriorated_item)
            tvLowDurability.setTextColor(resources.getColor(R.color.deteriorated_item))
            ivLowDurability.visibility = View.VISIBLE
            tvLowDurability.visibility = View.VISIBLE
        }
        val slot = EquipmentActivity.getHandednessForSubtype(subtype)
        // The hands row appears only for hand slots, and two-handed pieces show x2.
        if (slot == "Main hand" || slot == "Off hand" || slot == "Two hands") {
            val llHands = dialog.findViewById<LinearLayout>(R.id.llHands)
            llHands.visibility = View.VISIBLE
            if (slot == "Two hands") {
                val tvHands = dialog.findViewById<TextView>(R.id.tvHands)
                tvHands.text = getString(R.string.x2)
            }
        }

        val attributes = dialog.findViewById<TableLayout>(R.id.tlAttributes)
        for (itemAttribute in GameCatalog.instance.getStatNames()) {
            val attribute = TableRow(this)
            View.inflate(this, R.layout.custom_dialog_equipment_attribute_line, attribute)
            val ivAttributeIcon = attribute.findViewById<ImageView>(R.id.ivAttributeIcon)
            val tvAttributeName = attribute.findViewById<TextView>(R.id.tvAttributeName)
            val tvAttributeValue = attribute.findViewById<TextView>(R.id.tvAttributeValue)
            val tvAttributeValueDif = attribute.findViewById<TextView>(R.id.tvAttributeValueDif)
            if (equippedItems != null) {
                val equippedAttributes = EquipmentActivity.sumEquippedAttributes(equipment, equippedItems)
                // A row appears when either the piece or the equipped sum has a non-zero value for
                // the stat.
                if (attributesMap[itemAttribute] != 0L
                        || equippedAttributes[itemAttribute] != 0L) {
                    Glide.with(applicationContext).load(LevelCurve.instance.attributeIcon(itemAttribute)).into(ivAttributeIcon)
                    tvAttributeName.text = getString(LevelCurve.instance.attributeLabel(itemAttribute))
                    tvAttributeValue.text = attributesMap[itemAttribute].toString()
                    // The difference is the piece minus the equipped sum. Example: 12 against 8
                    // shows "+4" in the positive colour, 5 against 9 shows "-4" in the negative
                    // colour, and equal values show "0" in the default colour.
                    val difference = attributesMap[itemAttribute]!! - equippedAttributes[itemAttribute]!!
                    tvAttributeValueDif.visibility = View.VISIBLE
                    if (difference > 0) {
                        tvAttributeValueDif.text = "+$difference"
                        tvAttributeValueDif.setTextColor(resources.getColor(R.color.attributedif_positive))
                    } else if (difference >= 0) {
                        tvAttributeValueDif.text = "$difference"
                    } else {
                        tvAttributeValueDif.text = "$difference"
                        tvAttributeValueDif.setTextColor(resources.getColor(R.color.attributedif_negative))
                    }
                    attributes.addView(attribute)
                }
            }
            if (equippedItems == null && attributesMap[itemAttribute] != 0L) {
                Glide.with(applicationContext).load(LevelCurve.instance.attributeIcon(itemAttribute)).into(ivAttributeIcon)
                tvAttributeName.text = getString(LevelCurve.instance.attributeLabel(itemAttribute))
                tvAttributeValue.text = attributesMap[itemAttribute].toString()
                attributes.addView(attribute)
            }
        }
        // The level and class warnings both write to tvWarning, so when both apply, the class
        // reason replaces the level text.
        if(level < EquipmentActivity.getLevel(equipment)) {
            val tvQuantityMessage = dialog.findViewById<TextView>(R.id.tvWarning)
            tvQuantityMessage.visibility = View.VISIBLE
            tvQuantityMessage.setTextColor(resources.getColor(R.color.attributedif_negative))
            tvQuantityMessage.text = "${getString(R.string.level_required)} ${EquipmentActivity.getLevel(equipment)}"
        }
        val requiredType = EquipmentActivity.getSubtype(equipment)
        val category = EquipmentActivity.getMaterialForSubtype(requiredType)
        if(category !in EquipmentActivity.getAllowedSubtypes(characterClass)) {
            val tvTypeMessage = dialog.findViewById<TextView>(R.id.tvWarning)
            tvTypeMessage.visibility = View.VISIBLE
            tvTypeMessage.setTextColor(resources.getColor(R.color.attributedif_negative))
            tvTypeMessage.setText(CharacterStats.instance.getCantEquipReason(category))
        }

        // Dismisses with input re-enabled, because the feedback call leaves both flags off.
        dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener { v ->
            if (clickEnabled) {
                showClickFeedback(v, false)
                handler.postDelayed({
                    dismissDialog(dialog, true)
                }, shortDelay)
            }
        }
        return dialog
    }

    /**
     * Sets both gate flags to enabled before dismissing. An exception during dismissal restarts
     * the game at SplashScreen. For a dialog that is null or not showing, only the flags change.
     */
    fun dismissDialog(dialog: Dialog?, enabled: Boolean) {
        try{
            actionsEnabled = enabled
            clickEnabled = enabled
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        }
        catch (e: Exception) {
            startActivity(Intent(this, SplashScreen::class.java))
            finish()
        }
    }

    /** A failed read or write: closes the dialog, with actions back on, and says there is no connection. */
    fun showConnectionFailure(dialog: Dialog?) {
        dismissDialog(dialog, true)
        Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
    }

    fun showDialog(dialog: Dialog) {
        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Blocks input and halves the view's alpha; after shortDelay, ClickFadeRunnable restores the
     * alpha. Example: alpha 1.0 drops to 0.5 for 150 ms. A second task, posted with the same
     * delay, then sets both flags to enabled. Passing false keeps input blocked until
     * dismissDialog or a dialog's show listener lifts it. If the fade fails, a note is written
     * under the signed-in user's id in "Errors".
     */
    fun showClickFeedback(view: View?, enabled: Boolean) {
        actionsEnabled = false
        clickEnabled = false
        view?.let {
            try {
                val initial = it.alpha
                it.alpha = initial / 2
                handler.postDelayed(ClickFadeRunnable(it, initial), shortDelay)
            } catch (e: Exception) {
                val message = mutableMapOf<String, Any>()
                message["clickEffect"] = "Failed at doing a click effect"
                DB.getCollection(null, "Errors").document(DB.auth.currentUser!!.uid).set(message, SetOptions.merge())
            }

        }
        handler.postDelayed({ actionsEnabled = enabled; clickEnabled = enabled }, shortDelay)
    }

    /**
     * Each tap gives click feedback and, after longDelay, copies the view's current text to the
     * clipboard and shows a toast.
     */
    fun enableCopyOnClick(textview: TextView) {
        textview.setOnClickListener { v ->
            showClickFeedback(v, true)
            handler.postDelayed( {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Message", textview.text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this.applicationContext, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }, longDelay)
        }
    }

    /**
     * Initializes the ads SDK and then loads a banner into adView.
     */
    fun loadBannerAd(adView: AdView) {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Records an entry only when the two values differ. The entry goes into the character's
     * "Blacklist" document, keyed by the current device epoch seconds; merging keeps earlier
     * entries. Example: item "Gold" with 100 expected and 150 found gives the fields "Gold
     * expected" 100 and "Gold modified" 150.
     */
    fun logModifiedValue(item: String, originalvalue: Long, modifiedvalue: Long, info: String) {
        if (modifiedvalue != originalvalue) {
            val error = mutableMapOf<String, Any>()
            error["Character"] = characterName
            error["Item name"] = item
            error["Info"] = info
            error["$item expected"] = originalvalue
            error["$item modified"] = modifiedvalue
            error["Date"] = FieldValue.serverTimestamp()
            DB.getCollection("", "Blacklist").document(characterName).set(mapOf(Timestamp.now().seconds.toString() to error), SetOptions.merge())
        }
    }


    /**
     * Read-modify-write of the numeric field named item, in the document that
     * DB.getDocument(character, item) returns. The new value is clamped at 0; for example, 30 plus
     * -50 stores 0. Local fields are updated only when character is the current one. A missing
     * document is created with amount only when amount is not negative. A failed read changes
     * nothing.
     */
    fun addStatValue(character: String, item: String, amount: Long) {
        val itemRef = DB.getDocument(character, item)
        itemRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val document = task.result
                if (document.exists()) {
                    var newValue = document.getLong(item) ?: 0L
                    newValue = if (newValue + amount > 0) {
                        newValue + amount
                    } else {
                        0
                    }
                    itemRef.update(item, newValue)
                    if (item == "Gold" && character == characterName) {
                        gold = newValue
                    } else if (item == "PVP points" && character == characterName) {
                        pvpPoints = newValue
                    } else if (item == "Experience" && character == characterName) {
                        experience = newValue
                        // At most one level is gained per call. When experience reaches the need
                        // for the current level, the need is subtracted and the level rises by
                        // one; level 40 is the cap, and reaching it sets experience to 0. Example:
                        // 130 experience against a need of 100 at level 5 gives level 6 with 30.
                        if (experience >= CharacterStats.instance.getExperienceForLevel(level) && level < 40) {
                            experience -= CharacterStats.instance.getExperienceForLevel(level)
                            level++
                            if (level == 40L) experience = 0
                            DB.getDocument(characterName, "Character").update("Experience", experience)
                            DB.getDocument(characterName, "Character").update("Level", level)
                            // Logs the time of the new level under a key padded to two digits
                            // below 10, such as "Level 09" or "Level 12".
                            DB.getDocument(characterName, "Character").collection("Logs").document("Level").set(mapOf(("Level " + (if (level < 10) "0$level" else "$level")) to FieldValue.serverTimestamp()), SetOptions.merge()).addOnCompleteListener { addLevelTask ->
                                if (addLevelTask.isSuccessful && level > 10)
                                    // This check runs only above level 10, where both keys already
                                    // have two digits, so "Level ${level - 1}" matches the earlier
                                    // entry. A gap under 7200 s (2 h) up to level 20, or under
                                    // 86400 s (1 day) above it, is flagged in "Blacklist".
                                    DB.getDocument(characterName, "Character").collection("Logs").document("Level").get().addOnCompleteListener { getLevelLogTask ->
                                        if (getLevelLogTask.isSuccessful && getLevelLogTask.result.exists()
                                                && getLevelLogTask.result.data != null
                                                && getLevelLogTask.result.data!!.containsKey("Level ${level - 1}")) {
                                            // A missing or non-Timestamp value falls back to the
                                            // current time.
                                            val timeDifferenceBetweenLevels = (getLevelLogTask.result.data!!.getValue("Level $level") as? Timestamp
                                                    ?: Timestamp.now()).seconds - (getLevelLogTask.result.data!!.getValue("Level ${level - 1}") as? Timestamp
                                                    ?: Timestamp.now()).seconds
                                            val minimumSeconds: Int = if(level > 20) 86400 else 7200
                                            if(timeDifferenceBetweenLevels < minimumSeconds)
                                                DB.getCollection("", "Blacklist").document(characterName).set(mapOf("Level $level suspicious activity" to FieldValue.serverTimestamp()), SetOptions.merge())
                                        }
                                    }
                            }
                            showNewLevelDialog(level)
                        }
                    }
                } else {
                    val initialWrite = mapOf(item to amount)
                    if (amount >= 0) {
                        itemRef.set(initialWrite, SetOptions.merge())
                    }
                }
                // Flags single grants above a per-item ceiling: 30000 gold, 5000 experience, 200
                // PVP points, or 100 for any other item. The check runs whether or not the
                // document existed, only for the current character, and after the write has been
                // issued.
                val maxLegalAmount: Long
                when (item) {
                    "Gold" -> maxLegalAmount = 30000
                    "Experience" -> maxLegalAmount = 5000
                    "PVP points" -> maxLegalAmount = 200
                    else -> maxLegalAmount = 100
                }
                if (amount > maxLegalAmount && character == characterName) {
                    DB.getDocument(characterName, "Character").collection("Logs").document(item).set(mapOf(item + " added " + amount to FieldValue.serverTimestamp()), SetOptions.merge())
                    DB.getCollection("", "Blacklist").document(characterName).set(mapOf("Added $amount $item" to FieldValue.serverTimestamp()), SetOptions.merge())
                }
            }
        }
    }

    /**
     * Does nothing at level 1. With loadNewAd, starts a new interstitial request. After one second
     * it shows the ad if it has loaded; otherwise it calls itself with loadNewAd false. It keeps
     * polling once a second until the ad loads or onStop clears the handler, and stops if no ad
     * was ever created.
     */
    fun loadInterstitialAd(loadNewAd: Boolean, adUnitId: String) {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        if (level > 1) {
            if (loadNewAd) {
                interstitialAd = InterstitialAd(this)
                interstitialAd!!.adUnitId = adUnitId
                val adRequest = AdRequest.Builder().build()
                interstitialAd!!.loadAd(adRequest)
            }
            handler.postDelayed( {
                if (interstitialAd != null) {
                    if (interstitialAd!!.isLoaded) {
                        interstitialAd!!.show()
                    } else {
                        loadInterstitialAd(false, adUnitId)
                    }
                }
            }, 1000)
        }
    }

    /**
     * Each new dialog replaces currentDialog, so only the latest one is restored after a pause.
     * The back button and outside touches cannot cancel it. Showing it re-enables clicks, and a
     * cancel re-enables actions.
     */
    fun createDialog(dialogLayout: Int): Dialog {
        currentDialog = Dialog(this)
        currentDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        currentDialog!!.setContentView(dialogLayout)
        val window = currentDialog!!.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        currentDialog!!.setCanceledOnTouchOutside(false)
        currentDialog!!.setCancelable(false)
        currentDialog!!.setCanceledOnTouchOutside(false)
        currentDialog!!.setOnShowListener {
            clickEnabled = true
        }
        currentDialog!!.setOnCancelListener {
            actionsEnabled = true
        }
        return currentDialog as Dialog
    }

    override fun onPause() {
        super.onPause()
        // finishAffinity closes this activity and the ones below it in the task.
        if (loadingDialog != null && loadingDialog!!.isShowing && localClassName !in noBackScreens) {
            dismissDialog(loadingDialog, false)
            finishAffinity()
        }
        if (currentDialog != null && currentDialog!!.isShowing) {
            // The dialog is hidden with input off and marked for onResume. Showing it again
            // re-enables clicks through the show listener, but actionsEnabled stays off until
            // something else sets it.
            dismissDialog(currentDialog, false)
            dialogWasShowing = true
        }
    }

    override fun onResume() {
        super.onResume()
        // If the window is gone, show throws BadTokenException and the game restarts at
        // SplashScreen.
        if (dialogWasShowing && currentDialog != null && !currentDialog!!.isShowing) {
            try {
                currentDialog!!.show()
                dialogWasShowing = false
            } catch (e: WindowManager.BadTokenException) {
                startActivity(Intent(this, SplashScreen::class.java))
                finish()
            }

        }
    }

    /**
     * Back goes through finishScreen, so screens that override it decide how leaving works.
     */
    override fun onBackPressed() {
        finishScreen()
    }

    /**
     * Colour lookup with no theme applied.
     */
    fun getColorCompat(colorRes: Int): Int {
        return ResourcesCompat.getColor(resources, colorRes, null)
    }

    /**
     * Without a signed-in user, goes to login. A known character name loads that character
     * directly; otherwise the "Current user" document supplies the name and device ID. A usable
     * name loads the character and keeps this screen open. A name of "" or "AA" opens
     * CharacterSelectionScreen, and a missing document or field opens SplashScreen; both of these
     * finish this screen. A failed read does nothing.
     */
    fun checkSessionAndLoad(refreshScreen: Boolean) {
        if (DB.auth.currentUser == null) {
            startActivity(Intent(this, LoginScreen::class.java))
            finish()
            return
        }

        if (isLoggedIn()) {
            loadCharacter(refreshScreen)
        } else {
            DB.getDocument("", "Current user").get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val document = task.result
                    if (document.exists() && document.contains("Current character")) {
                        characterName = document.get("Current character") as? String ?: ""
                        deviceId = document.get("Device ID") as? String ?: ""
                        if (isLoggedIn()) {
                            loadCharacter(refreshScreen)
                            return@addOnCompleteListener
                        } else {
                            startActivity(Intent(this.applicationContext, CharacterSelectionScreen::class.java))
                        }
                    } else {
                        startActivity(Intent(this.applicationContext, SplashScreen::class.java))
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Minutes since fordate on the server clock, turned into a count and a unit: right now under 1
     * minute, then minutes, hours, days below 525600 minutes (365 days), and otherwise the
     * long-ago text. Example: 90 minutes gives 1 with the hour text, and 3000 minutes gives 2
     * days.
     */
    fun timeAgo(fordate: Long): String {
        val minutes = (getServerTimeSeconds() - fordate) / 60
        var timeunit = ""
        var timenumber = 0L
        when {
            minutes < 1 -> {
                timeunit = getString(R.string.right_now)
                timenumber = minutes
            }
            minutes < 60 -> {
                timeunit = getString(R.string.minute_s)
                timenumber = minutes
            }
            minutes < 1440 -> {
                timeunit = getString(R.string.hour_s)
                timenumber = minutes / 60
            }
            minutes < 525600 -> {
                timeunit = getString(R.string.day_s)
                timenumber = minutes / 1440
            }
            else -> {
                timeunit = getString(R.string.a_long_time_ago)
                timenumber = minutes
            }
        }
        // Counts outside 1 to 525599 return the unit text alone, which covers right now, future
        // times and the long-ago case. French and Spanish put the ago word before the count; other
        // languages put it after.
        return if (timenumber !in 1..525599) timeunit else
            "${
            when (Locale.getDefault().isO3Language) {
                "fra", "spa" -> "${getString(R.string.ago)} $timenumber $timeunit"
                else -> "$timenumber $timeunit ${getString(R.string.ago)}"
            }
            }"
    }

    /**
     * Runs only for layouts with a head view. The title and icon come from ScreenInfo for
     * className. When actions are enabled, the back arrow plays click feedback and calls
     * finishScreen after shortDelay.
     */
    fun setupHeader(className: String) {
        if (findViewById<LinearLayout?>(R.id.head) != null) {
            val head = findViewById<LinearLayout>(R.id.head)
            val tvTitle = head.findViewById<TextView>(R.id.tvTitle)
            val ivIcon = head.findViewById<ImageView>(R.id.ivIcon)
            val ivBack = head.findViewById<ImageView>(R.id.ivBack)
            tvTitle.text = getString(ScreenInfo.INSTANCE.screenTitleRes(className))
            Glide.with(applicationContext).load(ScreenInfo.INSTANCE.screenIconRes(className)).into(ivIcon)
            Glide.with(applicationContext).load(R.drawable.misc_arrow_01).into(ivBack)
            ivBack.setOnClickListener { v ->
                if (actionsEnabled) {
                    showClickFeedback(v, false)
                    handler.postDelayed( {
                        finishScreen()
                    }, shortDelay)
                }
            }
        }
    }

    /**
     * Makes a separate, non-cancelable loading dialog that is not tracked as currentDialog.
     * Calling dismissDialog on the not-yet-shown dialog only switches both gate flags off, so
     * input stays blocked while it is up; a dismissDialog call with true, as in
     * showConnectionFailure, lifts the block. The dialog is stored in loadingDialog and returned
     * even when the activity is finishing and it was not shown.
     */
    fun showLoadingDialog(message: String): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_dialog_loading)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        val tvLoadingMessage = dialog.findViewById<TextView>(R.id.tvLoadingMessage)
        tvLoadingMessage.text = message
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        if (!this.isFinishing) {
            dismissDialog(dialog, false)
            dialog.show()
        }
        loadingDialog = dialog
        return dialog
    }
    companion object {

    }
}
