// Stand-in for the kotlin-android-extensions synthetic view properties of layout custom_screen_league_listed: each is a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.custom_screen_league_listed.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import galravel.com.craftingheroessaga.R

val View.ivLeagueIcon: ImageView get() = findViewById(R.id.ivLeagueIcon)
val View.tvLeagueName: TextView get() = findViewById(R.id.tvLeagueName)
