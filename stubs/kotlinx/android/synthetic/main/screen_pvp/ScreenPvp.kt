// Stand-in for the kotlin-android-extensions synthetic view properties of layout screen_pvp: each is a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.screen_pvp

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import galravel.com.craftingheroessaga.R

/**
 * Every property here looks its view up anew on each access. The plugin's real Activity synthetics
 * cache each found view on the activity, so repeated reads in this stub cost a fresh search each
 * time.
 */
val Activity.ivScreenBackground: ImageView get() = findViewById(R.id.ivScreenBackground)
val Activity.ivIconLeagueLeft: ImageView get() = findViewById(R.id.ivIconLeagueLeft)
val Activity.ivIconLeagueRight: ImageView get() = findViewById(R.id.ivIconLeagueRight)
val Activity.tvLeagueName: TextView get() = findViewById(R.id.tvLeagueName)
val Activity.tvLeague: TextView get() = findViewById(R.id.tvLeague)
val Activity.tvMinPoints: TextView get() = findViewById(R.id.tvMinPoints)
val Activity.tvMaxPoints: TextView get() = findViewById(R.id.tvMaxPoints)
val Activity.tvEmptyLeague: TextView get() = findViewById(R.id.tvEmptyLeague)
val Activity.llLeader: LinearLayout get() = findViewById(R.id.llLeader)
val Activity.tvFirst: TextView get() = findViewById(R.id.tvFirst)
val Activity.ivPortrait: ImageView get() = findViewById(R.id.ivPortrait)
val Activity.ivOnline: ImageView get() = findViewById(R.id.ivOnline)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvInfoCharacter: TextView get() = findViewById(R.id.tvInfoCharacter)
val Activity.tvPointsQty: TextView get() = findViewById(R.id.tvPointsQty)
val Activity.rlPlayersList: RelativeLayout get() = findViewById(R.id.rlPlayersList)
val Activity.llPlayersList: LinearLayout get() = findViewById(R.id.llPlayersList)
val Activity.ibTop: ImageButton get() = findViewById(R.id.ibTop)
val Activity.ibBottom: ImageButton get() = findViewById(R.id.ibBottom)
val Activity.ibTarget: ImageButton get() = findViewById(R.id.ibTarget)
val Activity.ibLeagues: ImageButton get() = findViewById(R.id.ibLeagues)
val Activity.ibSearchName: ImageButton get() = findViewById(R.id.ibSearchName)
val Activity.ibSearchPoints: ImageButton get() = findViewById(R.id.ibSearchPoints)
