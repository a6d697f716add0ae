/*
 * Drives the auction house activity: a row of navigation buttons switches the shared llAuctions
 * list between the latest listings, the player's own listings, a category search, and the player's
 * purchase, sale and cancelled records, each filled from Firestore queries. Every list builder
 * clears llAuctions, renders rows through addAuctionSlot and ends by calling
 * setNavigationEnabledAll(true), which undoes the disabling a tap does before its delayed action
 * runs. Tapping an open listing opens showBuyDialog. From there, purchaseAuction handles another
 * seller's listing and cancelAuction the player's own. Both remove the listing through the
 * takeAuction transaction before moving gold or items and writing records to Private auction.
 * pendingScreen remembers which other activity was launched, so onStart can refresh or unlock this
 * screen on return.
 */
package galravel.com.craftingheroessaga

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.SetOptions

import kotlinx.android.synthetic.main.screen_auction_house.*

import galravel.com.craftingheroessaga.bestiary.FirestoreActivity
import galravel.com.craftingheroessaga.bestiary.FirestoreActivity.companion as CharacterFirestore
import galravel.com.craftingheroessaga.bestiary.GameCatalog
import galravel.com.craftingheroessaga.bestiary.ItemResources

class AuctionHouseScreen : BaseGameActivity() {

	/**
	 * Names the activity most recently launched from here. onStart reads it and resets it to
	 * decide what to do when this screen comes back to the foreground.
	 */
	private var pendingScreen = ""

	/**
	 * Lists the auctions whose Seller is the current character and appends an empty slot for
	 * creating one. A failed query counts as zero auctions, so only the empty slot appears.
	 */
	private fun showMyAuctions() {
		tvSectionSelected.text = getString(R.string.my_auctions)
		Glide.with(applicationContext).load(R.drawable.icon_gold).into(ivTitle)
		tvMessage.text = getString(R.string.retrieving_my_auctions)
		tvMessage.visibility = View.VISIBLE
		llAuctions.removeAllViews()
		CharacterFirestore.getCollection(getCharacterName(), "Auction").whereEqualTo("Seller", getCharacterName()).get().addOnCompleteListener {
			var auctions = 0
			if (it.isSuccessful) {
				if (it.result != null) {
					for (document in it.result!!) {
						addAuctionSlot(document)
						auctions++
					}
				}
			}

			// The empty slot is the only way to start a new listing from this screen, so five
			// listings hide it: with 4 rows the slot is shown, with 5 it is not.
			if (auctions < 5) {
				val auctionSlot = LinearLayout(applicationContext)
				View.inflate(applicationContext, R.layout.custom_screen_auction_slot_empty, auctionSlot)
				llAuctions.addView(auctionSlot)

				/* Show chest screen to put up a new auction */
				auctionSlot.setOnClickListener {
					if (isActionsEnabled()) {
						showClickFeedback(it, true)
						handler.postDelayed({
							// Level is checked only after the tap delay. Below level 5 a toast is
							// shown and setClickEnabled(true) is called, since no other screen
							// opens on this path.
							if (getLevel() >= 5) {
								// Set before starting ChestScreen so that onStart reloads this
								// list once the player comes back, showing any listing just
								// created.
								pendingScreen = "ChestScreen"
								val chestScreen = Intent(baseContext, ChestScreen::class.java)
								chestScreen.putExtra("Screen", "AuctionHouseScreen")
								startActivity(chestScreen)
							} else {
								Toast.makeText(applicationContext, getString(R.string.requires_level_5), Toast.LENGTH_LONG).show()
								setClickEnabled(true)
							}
						}, getLongDelay())
					}
				}
			}

			tvMessage.visibility = View.GONE
			setNavigationEnabledAll(true)
		}
	}

	/**
	 * Builds one static row per search category without any network call. The category key string,
	 * not the displayed text, is passed to showItemAuctions, so these keys must match the when
	 * branches there.
	 */
	private fun showSearch() {
		tvSectionSelected.text = getString(R.string.search)
		Glide.with(applicationContext).load(R.drawable.icon_button_pvp_search).into(ivTitle)
		tvMessage.visibility = View.GONE
		llAuctions.removeAllViews()

		// The order of this list is the display order of the rows.
		for (item in listOf("Tickets", "Materials", "Hunting spoils", "Skinner", "Reaper", "Miner", "Lumberjack", "Prospector", "Miscellaneous")) {
			val itemSlot = LinearLayout(applicationContext)
			View.inflate(applicationContext, R.layout.custom_screen_item_listed, itemSlot)
			val ivIcon = itemSlot.findViewById<ImageView>(R.id.ivIcon)
			val tvItemName = itemSlot.findViewById<TextView>(R.id.tvItemName)
			val tvItemInfo = itemSlot.findViewById<TextView>(R.id.tvItemInfo)
			when (item) {
				"Tickets" -> {
					Glide.with(applicationContext).load(R.drawable.icon_ticket_pvpticket).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_tickets)
					tvItemInfo.text = getString(R.string.auction_search_tickets_description)
				}
				"Hunting spoils" -> {
					Glide.with(applicationContext).load(R.drawable.icon_huntingspoil_crocodilejaw).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_hunting_spoils)
					tvItemInfo.text = getString(R.string.auction_search_hunting_spoils_description)
				}
				"Skinner" -> {
					Glide.with(applicationContext).load(R.drawable.icon_profession_skinner_reptileskin).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_profession_skinner)
					tvItemInfo.text = getString(R.string.auction_search_profession_skinner_description)
				}
				"Reaper" -> {
					Glide.with(applicationContext).load(R.drawable.icon_profession_reaper_leguminousplant).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_profession_reaper)
					tvItemInfo.text = getString(R.string.auction_search_profession_reaper_description)
				}
				"Miner" -> {
					Glide.with(applicationContext).load(R.drawable.icon_profession_miner_mineralcoal).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_profession_miner)
					tvItemInfo.text = getString(R.string.auction_search_profession_miner_description)
				}
				"Lumberjack" -> {
					Glide.with(applicationContext).load(R.drawable.icon_profession_lumberjack_pinewood).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_profession_lumberjack)
					tvItemInfo.text = getString(R.string.auction_search_profession_lumberjack_description)
				}
				"Prospector" -> {
					Glide.with(applicationContext).load(R.drawable.icon_profession_prospector_quartz).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_profession_prospector)
					tvItemInfo.text = getString(R.string.auction_search_profession_prospector_description)
				}
				"Materials" -> {
					Glide.with(applicationContext).load(R.drawable.icon_material_cutlog).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_materials)
					tvItemInfo.text = getString(R.string.auction_search_materials_description)
				}
				"Miscellaneous" -> {
					Glide.with(applicationContext).load(R.drawable.icon_material_basicpiece).into(ivIcon)
					tvItemName.text = getString(R.string.auction_search_miscellaneous)
					tvItemInfo.text = getString(R.string.auction_search_miscellaneous_description)
				}
			}

			itemSlot.setOnClickListener {
				if (isActionsEnabled()) {
					showClickFeedback(it, true)
					// Navigation stays disabled until showItemAuctions has rebuilt the list and
					// calls setNavigationEnabledAll(true).
					setNavigationEnabledAll(false)
					handler.postDelayed({
						showItemAuctions(item)
					}, getLongDelay())
				}
			}

			llAuctions.addView(itemSlot)
		}

		// No query runs here, so navigation is re-enabled at once.
		setNavigationEnabledAll(true)
	}

	/**
	 * Attaches one listener per navigation button and starts with all of them disabled. They stay
	 * disabled until a list builder re-enables them.
	 */
	private fun setupNavigation() {
		val imageButtons = listOf(ibLastAuctions, ibMyAuctions, ibSearch, ibMyPurchases, ibMySales, ibMyCancelled)
		setNavigationEnabledAll(false)
		for (imageButton: ImageButton in imageButtons) {
			imageButton.setOnClickListener {
				// Disabling every button before the delayed switch keeps a second tap from
				// starting another load while one is pending. Each show method re-enables them
				// when it finishes.
				setNavigationEnabledAll(false)
				showClickFeedback(it, true)
				handler.postDelayed({
					// The three record views share showPrivateAuctions and differ only in the
					// Auction type value they filter on.
					when (imageButton.id) {
						R.id.ibMyAuctions -> {
							showMyAuctions()
						}
						R.id.ibLastAuctions -> {
							showLastAuctions()
						}
						R.id.ibSearch -> {
							showSearch()
						}
						R.id.ibMyPurchases -> {
							showPrivateAuctions("Purchase")
						}
						R.id.ibMySales -> {
							showPrivateAuctions("Sale")
						}
						R.id.ibMyCancelled -> {
							showPrivateAuctions("Cancelled")
						}
						else -> {
							showLastAuctions()
						}
					}

				}, getLongDelay())
			}
		}

	}

	/**
	 * Renders one auction or record document as a row appended to llAuctions. The same layout
	 * serves open listings (Auction type Auction) and Purchase, Sale and Cancelled records, but
	 * only open listings get a tap handler for the buy dialog. The casts require Item name to be a
	 * String and Item quantity and Price unit to be Long.
	 */
	@SuppressLint("SetTextI18n")
	private fun addAuctionSlot(document: DocumentSnapshot) {
		val auctionSlot = LinearLayout(applicationContext)
		View.inflate(applicationContext, R.layout.custom_screen_auction_slot, auctionSlot)

		val ivItem = auctionSlot.findViewById<ImageView>(R.id.ivIcon)
		Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(document.get("Item name") as String)).into(ivItem)

		val quantity = document.get("Item quantity") as Long
		val tvQuantityAndItem = auctionSlot.findViewById<TextView>(R.id.tvItemName)
		tvQuantityAndItem.text = "$quantity" + "x  " + getString(ItemResources.INSTANCE.getNameResource((document.get("Item name") as String)))

		val price = document.get("Price unit") as Long
		val tvPrice = auctionSlot.findViewById<TextView>(R.id.tvPriceTotal)
		// The total is unit price times quantity: 25 each for 4 items shows 100.
		tvPrice.text = (price * quantity).toString()
		val tvPriceUnit = auctionSlot.findViewById<TextView>(R.id.tvPriceEach)
		tvPriceUnit.text = "(" + price + " " + getString(R.string.each) + ")"

		val tvDate = auctionSlot.findViewById<TextView>(R.id.tvDate)
		// A document without a Timestamp Date is shown with the current time and reported below.
		val date = (document.get("Date") as? Timestamp) ?: Timestamp.now()
		tvDate.text = timeAgo(date.seconds)

		// The records written by purchaseAuction and cancelAuction carry 11 fields, so fewer than
		// 11 marks an incomplete document. Reports go to an Errors document named after the
		// auction id and are merged under the character's name, so reports from several players
		// about one auction accumulate.
		if (document.data!!.size < 11) {
			CharacterFirestore.getCollection(null, "Errors").document("Auction failed: " + document.id).set(mapOf(getCharacterName() to "Missing fields in " + document.get("Auction type")), SetOptions.merge())
		}

		if (document.get("Date") !is Timestamp) {
			CharacterFirestore.getCollection(null, "Errors").document("Auction failed: " + document.id).set(mapOf(getCharacterName() to "Missing date in " + document.get("Auction type")), SetOptions.merge())
		}

		// Only Sale records name the purchaser as the other party; every other type, including
		// unknown ones, names the seller. For a Cancelled record written by cancelAuction, the
		// seller is the current character.
		val otherPlayer = when (document.get("Auction type")) {
			"Auction" -> {
				document.get("Seller") as String
			}
			"Purchase" -> {
				document.get("Seller") as String
			}
			"Sale" -> {
				document.get("Purchaser") as String
			}
			"Cancelled" -> {
				document.get("Seller") as String
			}
			else -> {
				document.get("Seller") as String
			}
		}

		if (document.get("Auction type") == "Auction") {
			auctionSlot.findViewById<TextView>(R.id.tvSeller).text = getString(R.string.offered_by) + " " + otherPlayer
			if (document.contains("Message")) {
				// Message is optional; when present and non-empty, only its first 30 characters
				// are shown.
				if (document.get("Message").toString().isNotEmpty()) {
					auctionSlot.findViewById<TextView>(R.id.tvMessage).text = (document.get("Message") as String).take(30)
					auctionSlot.findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
				}
			}

			auctionSlot.setOnClickListener {
				if (isActionsEnabled()) {
					showClickFeedback(it, false)
					setNavigationEnabledAll(false)
					handler.postDelayed({
						showBuyDialog(document)
					}, getLongDelay())
				}
			}
		} else {
			when (document.get("Auction type")) {
				"Purchase" -> {
					auctionSlot.findViewById<TextView>(R.id.tvSeller).text = getString(R.string.sold_by) + " " + otherPlayer
				}
				"Sale" -> {
					auctionSlot.findViewById<TextView>(R.id.tvSeller).text = getString(R.string.purchased_by) + " " + otherPlayer
				}
				"Cancelled" -> {
					auctionSlot.findViewById<TextView>(R.id.tvSeller).text = getString(R.string.cancelled_by) + " " + otherPlayer
				}
			}
		}

		// The seller label links to a profile only when it names someone other than the current
		// character. This leaves the player's own listings and cancelled records without a link.
		if (getCharacterName() != otherPlayer) {
			auctionSlot.findViewById<TextView>(R.id.tvSeller).setOnClickListener {
				if (isActionsEnabled()) {
					showClickFeedback(it, false)
					setNavigationEnabledAll(false)
					handler.postDelayed({
						openPvpCharacterScreen(otherPlayer)
					}, getLongDelay())
				}
			}
		}

		llAuctions.addView(auctionSlot)
	}

	@SuppressLint("SetTextI18n")
	private fun showBuyDialog(document: DocumentSnapshot) {
		val dialog = createDialog(R.layout.custom_dialog_item_auction_buy)

		Glide.with(applicationContext).load(R.drawable.background_merchant2).into(dialog.findViewById<ImageView>(R.id.ivBackground))

		val name = document.get("Item name") as String
		val minQuantity = document.get("Item quantity") as Long
		val price = document.get("Price unit") as Long
		val seller = document.get("Seller") as String
		val message = document.get("Message") as? String ?: ""

		val ivItem = dialog.findViewById<ImageView>(R.id.ivIcon)
		val tvItemName = dialog.findViewById<TextView>(R.id.tvName)
		val tvDescription = dialog.findViewById<TextView>(R.id.tvDescription)
		val tvQuantity = dialog.findViewById<TextView>(R.id.tvSellQty)
		val tvPrice = dialog.findViewById<TextView>(R.id.tvPriceUnit)
		val tvSeller = dialog.findViewById<TextView>(R.id.tvSeller)
		val tvSellerMessage = dialog.findViewById<TextView>(R.id.tvSellerMessage)
		val tvPriceTotal = dialog.findViewById<TextView>(R.id.tvPriceTotal)
		val tvGoldOwned = dialog.findViewById<TextView>(R.id.tvGoldOwned)
		val btBuy = dialog.findViewById<Button>(R.id.btBuy)
		val tvWarning = dialog.findViewById<TextView>(R.id.tvWarning)

		Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(ivItem)
		tvItemName.text = getString(ItemResources.INSTANCE.getNameResource(name))
		tvDescription.text = "\"" + getString(ItemResources.INSTANCE.getDescriptionResource(name)) + "\""
		tvQuantity.text = minQuantity.toString()
		tvPrice.text = price.toString()
		tvSeller.text = getString(R.string.offered_by) + " " + seller
		tvSellerMessage.text = message.take(30)
		tvPriceTotal.text = (price * minQuantity).toString()
		// This is the local value from getGold(); purchaseAuction replaces it through setGold when
		// the stored gold turns out to be lower.
		tvGoldOwned.text = getGold().toString()

		if (getCharacterName() != seller) {
			dialog.findViewById<TextView>(R.id.tvSeller).setOnClickListener {
				if (clickEnabled) {
					showClickFeedback(it, false)
					setNavigationEnabledAll(false)
					handler.postDelayed({
						openPvpCharacterScreen(seller)
					}, getLongDelay())
				}
			}
			// Looks for a document named after the current character in the seller's Block list
			// collection. If it exists, the buy button stays disabled whatever the gold or level.
			CharacterFirestore.getCollection(seller, "Block list").document(getCharacterName()).get().addOnCompleteListener { blockList ->
				if (blockList.isSuccessful && blockList.result != null && blockList.result!!.exists()) {
					btBuy.isEnabled = false
					tvWarning.text = getString(R.string.this_player_has_blocked_you)
				} else if (getLevel() >= 5) {
					// Buying needs gold for the whole lot: 4 items at 25 each need at least 100
					// gold.
					tvWarning.text = if (getGold() >= minQuantity * price) "" else getString(R.string.you_cant_pay)
					btBuy.isEnabled = getGold() >= minQuantity * price

					// The purchase listener is attached only in this branch, so a blocked player
					// never gets a working buy button.
					btBuy.setOnClickListener {
						if (clickEnabled) {
							showClickFeedback(it, false)
							// Disabling the button before the delay stops a second purchase
							// request from the same dialog.
							btBuy.isEnabled = false
							handler.postDelayed({
								purchaseAuction(dialog, document, seller, minQuantity, price)
							}, getLongDelay())
						}
					}
				}
			}
		} else {
			// A seller viewing their own listing gets a cancel button instead, with no block list
			// or gold check.
			btBuy.text = getString(R.string.cancel_auction)

			btBuy.setOnClickListener {
				if (clickEnabled) {
					showClickFeedback(it, false)
					btBuy.isEnabled = false
					handler.postDelayed({
						cancelAuction(dialog, document, seller, minQuantity)
					}, longDelay)
				}
			}
		}

		// This runs synchronously before the block-list callback, and that callback touches the
		// button only when the level is at least 5. A low-level player therefore keeps it
		// disabled.
		if (getLevel() < 5) {
			tvWarning.text = getString(R.string.requires_level_5)
			btBuy.isEnabled = false
		}

		dialog.findViewById<ImageView>(R.id.ivCLoseDialog).setOnClickListener {
			if (clickEnabled) {
				showClickFeedback(it, false)
				handler.postDelayed({
					// Closing without acting re-enables navigation, which was disabled when the
					// listing was tapped.
					dismissDialog(dialog, true)
					setNavigationEnabledAll(true)
				}, getLongDelay())
			}
		}

		dialog.show()
	}

	/**
	 * Works in stages, each waiting for the previous one: read the buyer's stored gold, re-read
	 * the listing, check its stored values, remove it with takeAuction, then move gold and items
	 * and write the Purchase and Sale records. The transfer uses the stored quantity1 and price1.
	 * The dialog's minQuantity and price are only handed to logModifiedValue next to them.
	 */
	private fun purchaseAuction(dialog: Dialog, auction: DocumentSnapshot, seller: String, minQuantity: Long, price: Long) {
		CharacterFirestore.getDocument(getCharacterName(), "Gold").get().addOnCompleteListener { playerGold ->
			if (!playerGold.isSuccessful) {
				showConnectionFailure(dialog)
				setNavigationEnabledAll(true)
				// Without the stored gold the cost cannot be checked, so the purchase stops here.
				return@addOnCompleteListener
			}
			CharacterFirestore.getCollection(getCharacterName(), "Auction").document(auction.id).get().addOnCompleteListener { document ->
				if (document.isSuccessful && document.result != null && document.result!!.exists()) {
					val dbDocument = document.result!!
					val name1 = dbDocument.get("Item name") as String
					val quantity1 = dbDocument.get("Item quantity") as Long
					val price1 = dbDocument.get("Price unit") as Long
					val gold = playerGold.result!!.getLong("Gold") ?: 0L
					val spent = price1 * quantity1
					logModifiedValue("Gold", spent, price * minQuantity, "Auction purchase price")
					logModifiedValue(name1, quantity1, minQuantity, "Auction purchase")
					// Stored values must lie within 1 to 100 items and 10 to 5000 gold per unit. A
					// listing outside these bounds is refused and the dialog closed.
					if (quantity1 < 1) {
						dismissDialog(dialog, true)
						Toast.makeText(applicationContext, getString(R.string.quantity_cant_be_under_1), Toast.LENGTH_LONG).show()
						return@addOnCompleteListener
					} else if (quantity1 > 100) {
						dismissDialog(dialog, true)
						Toast.makeText(applicationContext, getString(R.string.quantity_cant_exceed_100), Toast.LENGTH_LONG).show()
						return@addOnCompleteListener
					} else if (price1 < 10) {
						dismissDialog(dialog, true)
						Toast.makeText(applicationContext, getString(R.string.price_unit_cant_be_under_10), Toast.LENGTH_LONG).show()
						return@addOnCompleteListener
					} else if (price1 > 5000) {
						dismissDialog(dialog, true)
						Toast.makeText(applicationContext, getString(R.string.price_unit_cant_exceed_5000), Toast.LENGTH_LONG).show()
						return@addOnCompleteListener
					} else if (gold >= spent) {

					} else {
						// Stored gold is lower than shown: refresh it and reopen the dialog
						setGold(gold)
						dismissDialog(dialog, true)
						showBuyDialog(dbDocument)
						return@addOnCompleteListener
					}

					// This point is reached only when stored gold covers spent, for example at
					// least 100 gold for 4 items at 25. Gold and items move only after takeAuction
					// confirms this buyer removed the listing. A listing that another purchase or
					// a cancellation took first yields no transfer.
					takeAuction(auction.id).addOnCompleteListener { task ->
						if (task.isSuccessful && task.result == true) {
							addStatValue(getCharacterName(), "Gold", -(price1 * quantity1))
							addStatValue(seller, "Gold", price1 * quantity1)
							addStatValue(getCharacterName(), name1, quantity1)
							// The same map becomes the buyer's Purchase record and then, with only
							// Auction type changed, the seller's Sale record, both under the
							// auction id. These are the 11 fields addAuctionSlot checks for.
							val logData = hashMapOf<String, Any>(
								"Date" to FieldValue.serverTimestamp(),
								"Auction type" to "Purchase",
								"Seller" to seller,
								"Purchaser" to getCharacterName(),
								"Item name" to name1,
								"Item type" to ItemResources.INSTANCE.getCategory(name1),
								"Item subtype" to ItemResources.INSTANCE.getProfession(name1),
								"Item content" to name1,
								"Item level" to 1,
								"Item quantity" to quantity1,
								"Price unit" to price1
							)

							CharacterFirestore.getCollection(getCharacterName(), "Private auction").document(auction.id).set(logData).addOnCompleteListener { task ->
								if (task.isSuccessful) {
									// This change happens only after the buyer's write has
									// completed, so the buyer's record keeps Purchase.
									logData["Auction type"] = "Sale"
									CharacterFirestore.getCollection(seller, "Private auction").document(auction.id).set(logData).addOnCompleteListener { task ->
										if (task.isSuccessful) {
											dismissDialog(dialog, true)
											showPrivateAuctions("Purchase")
										} else {
											showConnectionFailure(dialog)
											setNavigationEnabledAll(true)
										}
									}
								} else {
									showConnectionFailure(dialog)
									setNavigationEnabledAll(true)
								}
							}
						} else {
							dismissDialog(dialog, true)
							setNavigationEnabledAll(true)
							// A successful transaction that returns false means the listing was
							// already gone; a failed one is reported as not connected.
							Toast.makeText(applicationContext, getString(if (task.isSuccessful) R.string.this_auction_is_no_longer_available else R.string.not_connected), Toast.LENGTH_SHORT).show()
						}
					}

				} else {
					// Reached when the re-read fails or the listing no longer exists, so the
					// purchases list is shown instead.
					dismissDialog(dialog, true)
					Toast.makeText(applicationContext, getString(R.string.this_auction_is_no_longer_available), Toast.LENGTH_LONG).show()
					showPrivateAuctions("Purchase")
				}
			}
		}
	}

	// Removes the auction in a transaction and answers whether it was still there, so of two
	// purchases, or a purchase and a cancellation, at the same time only the first one gets it
	private fun takeAuction(auctionId: String): Task<Boolean> {
		val auctionDocument = CharacterFirestore.getCollection(getCharacterName(), "Auction").document(auctionId)
		// Firestore reruns the transaction function when the read document changes before commit,
		// so the exists check and the delete act on one consistent state.
		return FirestoreActivity.getDb().runTransaction { transaction -> transaction.get(auctionDocument).exists().also { if (it) transaction.delete(auctionDocument) } }
	}

	/**
	 * Withdraws the current character's listing: it re-reads the listing and removes it through
	 * takeAuction. It then returns the stored quantity of the item and writes a Cancelled record
	 * only to the current character's own Private auction collection, and no gold moves. The
	 * Purchaser field holds the current character, who is also the seller here.
	 */
	private fun cancelAuction(dialog: Dialog, auction: DocumentSnapshot, seller: String, minQuantity: Long) {
		CharacterFirestore.getCollection(getCharacterName(), "Auction").document(auction.id).get().addOnCompleteListener { document ->
			if (document.isSuccessful && document.result != null && document.result!!.exists()) {
				val dbDocument = document.result!!
				val name = dbDocument.get("Item name") as String
				val quantity = dbDocument.get("Item quantity") as Long
				val price = dbDocument.get("Price unit") as Long
				logModifiedValue(name, quantity, minQuantity, "Cancel auction")
				takeAuction(auction.id).addOnCompleteListener { task ->
					if (task.isSuccessful && task.result == true) {
						// Items come back only after takeAuction confirms the listing was still
						// there, so they are never returned for a listing a buyer already took.
						addStatValue(getCharacterName(), name, quantity)
						val logData = hashMapOf<String, Any>(
							"Date" to FieldValue.serverTimestamp(),
							"Auction type" to "Cancelled",
							"Seller" to seller,
							"Purchaser" to getCharacterName(),
							"Item name" to name,
							"Item type" to ItemResources.INSTANCE.getCategory(name),
							"Item subtype" to ItemResources.INSTANCE.getProfession(name),
							"Item content" to name,
							"Item level" to 1,
							"Item quantity" to quantity,
							"Price unit" to price
						)

						CharacterFirestore.getCollection(getCharacterName(), "Private auction").document(auction.id).set(logData).addOnCompleteListener { task ->
							if (task.isSuccessful) {
								dismissDialog(dialog, true)
								showMyAuctions()
							} else {
								showConnectionFailure(dialog)
								setNavigationEnabledAll(true)
							}
						}
					} else {
						dismissDialog(dialog, true)
						setNavigationEnabledAll(true)
						Toast.makeText(applicationContext, getString(if (task.isSuccessful) R.string.this_auction_is_no_longer_available else R.string.not_connected), Toast.LENGTH_SHORT).show()
					}
				}

			} else {
				dismissDialog(dialog, true)
				Toast.makeText(applicationContext, getString(R.string.this_auction_is_no_longer_available), Toast.LENGTH_LONG).show()
				showMyAuctions()
			}

		}
	}


	/**
	 * Switches all six navigation buttons together. Enabling also calls setClickEnabled(true),
	 * while disabling leaves the click state as it is.
	 */
	private fun setNavigationEnabledAll(enabled: Boolean) {
		val imageButtons = listOf(ibLastAuctions, ibMyAuctions, ibSearch, ibMyPurchases, ibMySales, ibMyCancelled)
		for (imageButton: ImageButton in imageButtons) {
			imageButton.isEnabled = enabled
		}

		if (enabled)
			setClickEnabled(enabled)
	}

	/**
	 * Lists every catalog item of the chosen category, using the same keys as showSearch; an
	 * unknown key gives an empty list. Each row starts out disabled and half transparent and runs
	 * its own one-document query. A category of N items therefore issues N queries, and their
	 * results arrive independently through SaleSlotEnabler.
	 */
	private fun showItemAuctions(item: String) {
		llAuctions.removeAllViews()

		val items: List<String> = when (item) {
			"Tickets" -> {
				GameCatalog.instance.ticketNames
			}
			"Hunting spoils" -> {
				GameCatalog.instance.dropNames
			}
			"Skinner" -> {
				GameCatalog.instance.rawLeatherNames
			}
			"Reaper" -> {
				GameCatalog.instance.fiberNames
			}
			"Miner" -> {
				GameCatalog.instance.oreNames
			}
			"Lumberjack" -> {
				GameCatalog.instance.woodNames
			}
			"Prospector" -> {
				GameCatalog.instance.gemNames
			}
			"Materials" -> {
				GameCatalog.instance.craftingIngredientNames
			}
			"Miscellaneous" -> {
				GameCatalog.instance.questItemNames
			}
			else -> {
				listOf()
			}
		}

		for (name in items) {
			val itemSlot = LinearLayout(applicationContext)
			View.inflate(applicationContext, R.layout.custom_screen_item_listed, itemSlot)
			val ivItem = itemSlot.findViewById<ImageView>(R.id.ivIcon)
			val tvItemName = itemSlot.findViewById<TextView>(R.id.tvItemName)
			val tvItemInfo = itemSlot.findViewById<TextView>(R.id.tvItemInfo)

			Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(name)).into(ivItem)
			tvItemName.text = getString(ItemResources.INSTANCE.getNameResource(name))
			tvItemInfo.text = getString(ItemResources.INSTANCE.getDescriptionResource(name))

			// Android delivers no clicks to a disabled view, so the listener below stays inert
			// until SaleSlotEnabler enables the row.
			itemSlot.isEnabled = false
			itemSlot.alpha = 0.5f

			itemSlot.setOnClickListener {
				if (isActionsEnabled()) {
					showClickFeedback(it, true)
					setNavigationEnabledAll(false)
					handler.postDelayed({
						openItemAuction(name)
					}, getLongDelay())
				}
			}

			// The slot becomes clickable once at least one auction of this item exists
			CharacterFirestore.getCollection(getCharacterName(), "Auction").whereEqualTo("Item name", name).limit(1).get().addOnCompleteListener(SaleSlotEnabler(itemSlot))

			llAuctions.addView(itemSlot)
		}

		// Navigation is re-enabled right away, without waiting for the per-item queries.
		setNavigationEnabledAll(true)
	}

	/**
	 * Shows up to 100 listings of one item, cheapest unit price first and, within one price,
	 * oldest first. Documents without a Timestamp Date are skipped and reported to Errors.
	 */
	private fun openItemAuction(item: String) {
		tvSectionSelected.text = getString(ItemResources.INSTANCE.getNameResource(item))
		Glide.with(applicationContext).load(ItemResources.INSTANCE.getIconResource(item)).into(ivTitle)
		tvMessage.text = getString(R.string.retrieving_auctions)
		tvMessage.visibility = View.VISIBLE
		llAuctions.removeAllViews()
		CharacterFirestore.getCollection(getCharacterName(), "Auction").whereEqualTo("Item name", item).limit(100).get().addOnCompleteListener {
			if (it.isSuccessful && it.result != null) {
				val auctions = mutableMapOf<String, QueryDocumentSnapshot>()
				val prices = mutableMapOf<String, Long>()
				for (document in it.result!!) {
					if (document.get("Date") is Timestamp) {
						val price = document.get("Price unit") as Long
						auctions[document.id] = document
						prices[document.id] = price
					} else {
						CharacterFirestore.getCollection(null, "Errors").document("Auction failed: " + document.id).set(mapOf(item to "Auction search date fail"), SetOptions.merge())
					}
				}
				// Auctions are grouped by unit price, each group ordered by date
				for (price in prices.values.sorted()) {
					val dates = mutableMapOf<String, Long>()
					for (document in auctions.values) {
						if (document.get("Price unit") as Long == price) {
							dates[document.id] = (document.get("Date") as Timestamp).seconds
						}
					}
					// toMap keeps the sorted order of the pairs, so the keys come out oldest date
					// first.
					for (id in dates.toList().sortedWith(LongValueComparator()).toMap().keys) {
						addAuctionSlot(auctions[id] as QueryDocumentSnapshot)
						// Removing each shown auction stops a repeated price from showing its
						// group twice. For prices 20, 15 and 20 the sorted list is 15, 20, 20: the
						// first pass at 20 adds both listings and the second finds none.
						auctions.remove(id)
					}
				}
			}
			tvMessage.visibility = View.GONE
			setNavigationEnabledAll(true)
			// The not found message appears only when the query itself returned no documents.
			if (!it.isSuccessful) {
				Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
			} else if (it.result!!.isEmpty) {
				tvMessage.text = getString(R.string.item_not_found)
				tvMessage.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * Lists the current character's Private auction records of one type (Purchase, Sale or
	 * Cancelled), newest first, and prunes the collection as it goes.
	 */
	private fun showPrivateAuctions(type: String) {
		when (type) {
			"Purchase" -> {
				tvSectionSelected.text = getString(R.string.my_purchases)
				Glide.with(applicationContext).load(R.drawable.icon_button_purchases).into(ivTitle)
				tvMessage.text = getString(R.string.retrieving_my_purchases)
			}
			"Sale" -> {
				tvSectionSelected.text = getString(R.string.my_sales)
				Glide.with(applicationContext).load(R.drawable.icon_button_sales).into(ivTitle)
				tvMessage.text = getString(R.string.retrieving_my_sales)
			}
			"Cancelled" -> {
				tvSectionSelected.text = getString(R.string.my_cancelled_auctions)
				Glide.with(applicationContext).load(R.drawable.icon_button_cancelled_auctions).into(ivTitle)
				tvMessage.text = getString(R.string.retrieving_my_cancelled_auctions)
			}
		}
		tvMessage.visibility = View.VISIBLE
		llAuctions.removeAllViews()
		CharacterFirestore.getCollection(getCharacterName(), "Private auction").whereEqualTo("Auction type", type).get().addOnCompleteListener {
			if (it.isSuccessful && it.result != null) {
				val map = mutableMapOf<QueryDocumentSnapshot, Long>()
				for (document in it.result!!) {
					if (document.get("Date") is Timestamp) {
						val date = (document.get("Date") as Timestamp).seconds
						map[document] = date
					} else {
						CharacterFirestore.getCollection(null, "Errors").document("Auction failed: " + document.id).set(mapOf(getCharacterName() to type + " date fail"), SetOptions.merge())
					}
				}
				// Newest 50 records are shown, older ones are deleted
				for ((index, document) in map.toList().sortedWith(LongValueComparator()).map { it.first }.reversed().withIndex()) {
					if (index < 50) {
						addAuctionSlot(document)
					}

					if (index >= 50) {
						CharacterFirestore.getCollection(getCharacterName(), "Private auction").document(document.id).delete()
					}
				}
			}
			tvMessage.visibility = View.GONE
			setNavigationEnabledAll(true)
			if (!it.isSuccessful) {
				Toast.makeText(applicationContext, getString(R.string.not_connected), Toast.LENGTH_SHORT).show()
			} else if (it.result!!.isEmpty) {
				tvMessage.text = getString(R.string.empty)
				tvMessage.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * Sets pendingScreen before starting the profile activity so that, once the player returns,
	 * onStart re-enables the navigation the tap disabled.
	 */
	private fun openPvpCharacterScreen(name: String) {
		pendingScreen = "PVPCharacterScreen"
		val pvpCharacterScreen = Intent(baseContext, PVPCharacterScreen::class.java)
		pvpCharacterScreen.putExtra("Screen", "AuctionHouseScreen")
		pvpCharacterScreen.putExtra("Name", name)
		startActivity(pvpCharacterScreen)
	}

	/**
	 * Shows the 20 listings with the latest Date, newest first, with no seller or item filter.
	 * onReady loads this as the first view.
	 */
	private fun showLastAuctions() {
		tvSectionSelected.text = getString(R.string.last_auctions)
		Glide.with(applicationContext).load(R.drawable.icon_button_last_auctions).into(ivTitle)
		tvMessage.text = getString(R.string.retrieving_last_auctions)
		tvMessage.visibility = View.VISIBLE
		llAuctions.removeAllViews()
		CharacterFirestore.getCollection(getCharacterName(), "Auction").orderBy("Date", Query.Direction.DESCENDING).limit(20).get().addOnCompleteListener {
			if (it.isSuccessful && it.result != null) {
				for (document in it.result!!) {
					addAuctionSlot(document)
				}
			}
			tvMessage.visibility = View.GONE
			setNavigationEnabledAll(true)
		}
	}

	override fun onReady() {
		showLastAuctions()
	}

	/**
	 * Sets up the layout, header and navigation listeners before checkSessionAndLoad, so the
	 * buttons exist but stay disabled until a list has loaded.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.screen_auction_house)

		Glide.with(applicationContext).load(R.drawable.background_selling).into(ivScreenBackground)

		setupHeader(localClassName)
		setupNavigation()

		checkSessionAndLoad(true)
	}

	/**
	 * Runs on the first start and on every return from another activity, but only a marker set by
	 * this screen triggers work. The marker is cleared first so a later onStart does not repeat
	 * it.
	 */
	override fun onStart() {
		super.onStart()

		if (pendingScreen == "ChestScreen") {
			pendingScreen = ""
			// Returning from ChestScreen reloads My auctions so a listing just created appears.
			showMyAuctions()
		}

		if (pendingScreen == "PVPCharacterScreen") {
			pendingScreen = ""
			setNavigationEnabledAll(true)
		}
	}

}
