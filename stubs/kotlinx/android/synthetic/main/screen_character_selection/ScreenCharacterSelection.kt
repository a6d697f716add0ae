// Stand-in for the kotlin-android-extensions synthetic view properties of layout screen_character_selection: each is a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.screen_character_selection

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout

import galravel.com.craftingheroessaga.R

val Activity.ivLogOut: ImageView get() = findViewById(R.id.ivLogOut)
val Activity.ivScreenBackground: ImageView get() = findViewById(R.id.ivScreenBackground)
val Activity.llList: LinearLayout get() = findViewById(R.id.llList)
