/*
 * Renders one kid's observation toggles (food, potty, sleep and, in the advanced layout, bottle)
 * plus a sleep-time spinner, and turns user changes into KidChangeData sent through the callback.
 * The settings given at construction decide which optional views are looked up, and which switches
 * look inactive under overlays that catch clicks. bind fills the views from the kid, then
 * setSleepTimeSpinner enables or dims the spinner. The listeners check isPressed and
 * sleepTimeListPos so that updates made by code during bind are not reported as user changes.
 */
package observations.recyclers.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import model.KidSubClassKotlin
import model.ObservationsSettings
import observations.model.KidChangeData
import observations.util.ObservationSleepTimePositioningUtil
import se.weltalor.android.tyra.R
import util.setProfileImage

class ObsSettingsKidViewHolder(itemView: View,
                               val settings: ObservationsSettings?) :
        ObsSettingsBaseViewHolder(itemView),
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener,
        ObservationSleepTimePositioningUtil,
        View.OnClickListener {

    /**
     * Read on every access; null settings or a null flag count as the simple layout. The
     * initializers below can use it because settings is a constructor property and is already set.
     */
    private val advancedMode : Boolean
        get() {
            return settings?.advanced ?: false
        }

    private val nameView = itemView.findViewById<TextView>(R.id.obs_settings_kid_viewholder_name)
    private val imageView = itemView.findViewById<ImageView>(R.id.obs_settings_kid_viewholder_image)
    private val foodSwitchView: SwitchCompat = itemView.findViewById(R.id.obs_settings_kid_viewholder_food_switch)
    private val pottySwitchView: SwitchCompat = itemView.findViewById(R.id.obs_settings_kid_viewholder_potty_switch)
    private val sleepSwitchView: SwitchCompat = itemView.findViewById(R.id.obs_settings_kid_viewholder_sleep_switch)
    private val sleepDropdown: ImageView = itemView.findViewById(R.id.obs_setting_kid_sleep_dropdown)
    private val sleepSpinnerIcon: ImageView  = itemView.findViewById(R.id.obs_setting_kid_sleep_icon)
    private val sleepHint = itemView.findViewById<TextView>(R.id.obs_setting_kid_sleep_hint_label)
    private val sleepTimeListView = itemView.findViewById<Spinner>(R.id.obs_settings_kid_viewholder_sleeptime_list)

    /* Labels and icons for switches */
    private val foodLabel = itemView.findViewById<TextView>(R.id.obs_settings_kid_viewholder_food_label)
    private val pottyLabel = itemView.findViewById<TextView>(R.id.obs_settings_kid_viewholder_potty_label)
    private val sleepLabel = itemView.findViewById<TextView>(R.id.obs_settings_kid_viewholder_sleed_label)
    private val foodIcon = itemView.findViewById<ImageView>(R.id.foodIcon)
    private val pottyIcon = itemView.findViewById<ImageView>(R.id.pottyIcon)
    private val sleepIcon = itemView.findViewById<ImageView>(R.id.sleepIcon)

    /* Optional views, only present in the advanced layout. The overlays cover inactive switches and catch their clicks */
    private val bottleSwitchView: SwitchCompat? = if (advancedMode) itemView.findViewById(R.id.obs_settings_kid_viewholder_bottle_switch) else null
    private val bottleLabel = if (advancedMode) itemView.findViewById<TextView>(R.id.obs_settings_kid_viewholder_bottle_label) else null
    private val bottleIcon = if (advancedMode) itemView.findViewById<ImageView>(R.id.bottleIcon) else null
    private val foodSwitchDisabledButton = if (advancedMode) itemView.findViewById<View>(R.id.obs_settings_kid_viewholder_food_switch_disabled_btn) else null
    private val pottySwitchDisabledButton = if (advancedMode) itemView.findViewById<View>(R.id.obs_settings_kid_viewholder_potty_switch_disabled_btn) else null
    private val sleepSwitchDisabledButton = if (advancedMode) itemView.findViewById<View>(R.id.obs_settings_kid_viewholder_sleep_switch_disabled_btn) else null
    private val bottleSwitchDisabledButton = if (advancedMode) itemView.findViewById<View>(R.id.obs_settings_kid_viewholder_bottle_switch_disabled_btn) else null

    /**
     * Spinner positions are converted to and from the kid's sleep time with toPos and toTime.
     */
    private val adapter = ArrayAdapter.createFromResource(itemView.context,
            R.array.obs_kid_sleeptimes_list,
            R.layout.obs_sleeptime_spinner_item)

    /**
     * Last position set by code. onItemSelected ignores a selection equal to it, so setSelection
     * during bind is not reported; -1 means nothing has been set yet.
     */
    private var sleepTimeListPos: Int = -1
    /**
     * Set in bind; onCheckedChanged and onItemSelected both read it.
     */
    private lateinit var kid: KidSubClassKotlin

    /**
     * Listeners are wired once per holder and reused across binds.
     */
    init {
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sleepTimeListView.adapter = adapter
        sleepTimeListView.onItemSelectedListener = this
        foodSwitchView.setOnCheckedChangeListener(this)
        pottySwitchView.setOnCheckedChangeListener(this)
        sleepSwitchView.setOnCheckedChangeListener(this)
        bottleSwitchView?.setOnCheckedChangeListener(this)
        if (advancedMode) {
            foodSwitchDisabledButton?.setOnClickListener(this)
            pottySwitchDisabledButton?.setOnClickListener(this)
            sleepSwitchDisabledButton?.setOnClickListener(this)
            bottleSwitchDisabledButton?.setOnClickListener(this)
        }
        // Each inactive section (active false or null) gets its overlay shown and its switch,
        // label and icon dimmed. This is done once, because settings is fixed for this holder and
        // does not depend on the kid.
        if (advancedMode) {
            turnSwitchOnOff(settings?.eat?.active, foodSwitchView, foodLabel, foodIcon, foodSwitchDisabledButton)
            turnSwitchOnOff(settings?.sleep?.active, sleepSwitchView, sleepLabel, sleepIcon, sleepSwitchDisabledButton)
            turnSwitchOnOff(settings?.poop?.active, pottySwitchView, pottyLabel, pottyIcon, pottySwitchDisabledButton)
            turnSwitchOnOff(settings?.bottle?.active, bottleSwitchView, bottleLabel, bottleIcon, bottleSwitchDisabledButton)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, settings: ObservationsSettings?): ObsSettingsKidViewHolder {

            // The advanced layout is used only when settings.advanced is exactly true, so null
            // settings fall back to simple. attachToRoot is false because the RecyclerView
            // attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(
                            if (settings?.advanced == true)
                                R.layout.obs_settings_kid_viewholder_advanced
                            else
                                R.layout.obs_settings_kid_viewholder_simple,
                            parent,
                            false)
            return ObsSettingsKidViewHolder(view, settings)
        }

        private const val FULL_ALPHA = 1.0f
        private const val UNUSED_ALPHA = 0.5f
    }

    /**
     * A null active counts as inactive: the overlay is visible and the views are at UNUSED_ALPHA.
     * When active, the overlay is GONE so taps reach the switch. Null views are skipped.
     */
    private fun turnSwitchOnOff(active: Boolean?,
                                switch: SwitchCompat?,
                                label: TextView?,
                                icon: ImageView?,
                                overlay: View?) {
        overlay?.visibility = if (active ?: false) View.GONE else View.VISIBLE
        switch?.alpha = if (active ?: false) FULL_ALPHA else UNUSED_ALPHA
        label?.alpha = if (active ?: false) FULL_ALPHA else UNUSED_ALPHA
        icon?.alpha = if (active ?: false) FULL_ALPHA else UNUSED_ALPHA
    }

    /**
     * Setting isChecked here fires onCheckedChanged, but those calls are dropped because no switch
     * is pressed. The spinner is then reset from the kid's sleep flag and time.
     */
    fun bind(callback: ObsSettingsAdapterCallback, kid: KidSubClassKotlin) {
        super.bind(callback)
        this.kid = kid
        nameView.text = kid.kidName ?: ""
        imageView.setProfileImage(kid.thumbImage)
        foodSwitchView.isChecked = kid.eat
        pottySwitchView.isChecked = kid.poop
        sleepSwitchView.isChecked = kid.sleep
        bottleSwitchView?.isChecked = kid.bottle
        setSleepTimeSpinner(kid.sleep, kid.sleepTime)
    }

    private fun setSleepTimeSpinner(allowedToSleep: Boolean, kidSleepTime: Int?) {

        // The spinner is live only when the kid may sleep and, in advanced mode, the sleep section
        // is not marked inactive. For example, sleep true with advanced mode and
        // settings.sleep.active false gives 0.5 alpha and a disabled spinner.
        val alpha = if (allowedToSleep && (!advancedMode || settings == null || settings.sleep == null || settings.sleep!!.active)) 1.0f else 0.5f

        listOf(sleepDropdown, sleepSpinnerIcon, sleepHint, sleepTimeListView).forEach {
            it.alpha = alpha
        }

        if (allowedToSleep && (!advancedMode || settings == null || settings.sleep == null || settings.sleep!!.active)) {
            // A null sleep time selects position 0. Recording the position before setSelection
            // lets onItemSelected ignore the event this causes.
            sleepTimeListPos = if (kidSleepTime != null) kidSleepTime.toPos else 0

            sleepTimeListView.setSelection(sleepTimeListPos)
            sleepTimeListView.isEnabled = true

            sleepSpinnerIcon.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.md_blue_200), PorterDuff.Mode.SRC_ATOP))

            sleepDropdown.setColorFilter(PorterDuffColorFilter(
                ContextCompat.getColor(itemView.context, R.color.md_grey_600), PorterDuff.Mode.SRC_ATOP))

        } else {
            // The disabled state always shows position 0.
            sleepTimeListPos = 0
            sleepTimeListView.setSelection(0)
            sleepTimeListView.isEnabled = false

            sleepSpinnerIcon.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.md_grey_300), PorterDuff.Mode.SRC_ATOP))

            sleepDropdown.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.md_grey_300), PorterDuff.Mode.SRC_ATOP))
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Changes made by code, such as in bind, are ignored because the switch is not pressed.
        if (buttonView != null && !buttonView.isPressed) return

        when (buttonView) {

            foodSwitchView -> callback?.kidChanged(KidChangeData(kid,
                    eat = isChecked))
            pottySwitchView -> callback?.kidChanged(KidChangeData(kid,
                    potty = isChecked))
            // The spinner follows the switch at once. Turning sleep off also sends sleepTime 0;
            // turning it on sends a null sleepTime.
            sleepSwitchView -> {
                setSleepTimeSpinner(isChecked, null)
                callback?.kidChanged(KidChangeData(kid,
                        sleep = isChecked,
                        sleepTime = if (!isChecked) 0 else null))
            }
            bottleSwitchView -> callback?.kidChanged(KidChangeData(kid, bottle = isChecked))
        }
    }

    /**
     * Only the overlays register this listener, so any click here is a tap on an inactive section.
     */
    override fun onClick(v: View?) {
        callback?.showInfoSnack()
    }

    /**
     * Two guards drop echoes: the position code just set, and the position matching the kid's
     * stored time. For example, if bind sets position 2, the callback that follows with pos 2 is
     * ignored, while a user pick of 3 is sent as 3 converted by toTime.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos == sleepTimeListPos) return
        if (kid.sleepTime.toPos == pos) return

        callback?.kidChanged(KidChangeData(kid,
                sleepTime = pos.toTime))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
