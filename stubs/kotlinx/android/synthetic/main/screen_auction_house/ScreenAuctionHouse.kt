// Stand-in for the kotlin-android-extensions synthetic view properties of layout screen_auction_house: each is a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.screen_auction_house

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import galravel.com.craftingheroessaga.R

/**
 * Each read calls findViewById again, whereas the plugin's Activity synthetics keep found views in
 * a cache on the activity.
 */
val Activity.ibLastAuctions: ImageButton get() = findViewById(R.id.ibLastAuctions)
val Activity.ibMyAuctions: ImageButton get() = findViewById(R.id.ibMyAuctions)
val Activity.ibSearch: ImageButton get() = findViewById(R.id.ibSearch)
val Activity.ibMyPurchases: ImageButton get() = findViewById(R.id.ibMyPurchases)
val Activity.ibMySales: ImageButton get() = findViewById(R.id.ibMySales)
val Activity.ibMyCancelled: ImageButton get() = findViewById(R.id.ibMyCancelled)
val Activity.ivScreenBackground: ImageView get() = findViewById(R.id.ivScreenBackground)
val Activity.ivTitle: ImageView get() = findViewById(R.id.ivTitle)
val Activity.tvSectionSelected: TextView get() = findViewById(R.id.tvSectionSelected)
val Activity.tvMessage: TextView get() = findViewById(R.id.tvMessage)
val Activity.llAuctions: LinearLayout get() = findViewById(R.id.llAuctions)
