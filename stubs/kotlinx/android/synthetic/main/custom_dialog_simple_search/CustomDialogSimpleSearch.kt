// Stand-in for the kotlin-android-extensions synthetic view properties of layout custom_dialog_simple_search: each is a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.custom_dialog_simple_search

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView

import galravel.com.craftingheroessaga.R

val Dialog.ivBackground: ImageView get() = findViewById(R.id.ivBackground)
val Dialog.btContinue: Button get() = findViewById(R.id.btContinue)
