/*
 * Shows four switches that control whether blogs and ports accept emotes and comments, plus a card
 * that opens the tag-changing screen. Each switch stores its setting type as its view tag, so one
 * shared listener can forward any toggle to the view model's changeLikeCommentSetting. The view
 * model's mLikeCommentSettings values flow back into the switches with their listeners detached,
 * so applying loaded state does not send another change request. showProgress pairs a setting type
 * with a visibility flag for the matching progress view, and the first settings value also snaps
 * the switches to their state without animation.
 */
package admin.admin.blog_port

import admin.admin.tags_new.NewChangeTagsFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.fragment.app.viewModels
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.databinding.FragmentSuperBlogPortBinding
import util.openFragment
import util.setUpSnackBar

@Suppress("unused")
class SuperBlogPortFragment : ViewBindingFragment<FragmentSuperBlogPortBinding>() {
    /**
     * Scoped to this fragment through viewModels(), so the settings and progress LiveData outlive
     * view recreation while the fragment lives.
     */
    private val vm : SuperBlogPortViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance() = SuperBlogPortFragment()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentSuperBlogPortBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
        initObservers()
    }


    private fun initListeners() {
        views.blogEmotableSwitch.apply {
            // switchListener casts this tag back to the setting type, so every switch must get its
            // tag before its listener can fire.
            tag = SuperBlogPortViewModel.LikeCommentSettingTypeChange.BLOG_EMOTABLE
            setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                switchListener(buttonView, isChecked)
            }
        }
        views.blogCommentableSwitch.apply {
            tag = SuperBlogPortViewModel.LikeCommentSettingTypeChange.BLOG_COMMENTABLE
            setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                switchListener(buttonView, isChecked)
            }
        }
        views.portEmotableSwitch.apply {
            tag = SuperBlogPortViewModel.LikeCommentSettingTypeChange.PORT_EMOTABLE
            setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                switchListener(buttonView, isChecked)
            }
        }
        views.portCommentableSwitch.apply {
            tag = SuperBlogPortViewModel.LikeCommentSettingTypeChange.PORT_COMMENTABLE
            setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                switchListener(buttonView, isChecked)
            }
        }

        // Opens the tag-changing screen built by that fragment's factory.
        binding.blogPortCard.setOnClickListener {
            openFragment(NewChangeTagsFragment.getFragmentFactory())
        }
    }

    /**
     * Reads the setting type from the toggled switch's tag and sends it with the new checked
     * state, so one lambda serves all four switches.
     */
    private val switchListener =
        { buttonView: CompoundButton, checked: Boolean ->
            val setting = buttonView.tag as SuperBlogPortViewModel.LikeCommentSettingTypeChange
            vm.changeLikeCommentSetting(setting, checked)
        }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        with(binding) {
            // Null values are ignored, and each switch is written only when it differs. For
            // example, if blogCommentable arrives false while its switch shows true, the switch
            // flips off without calling changeLikeCommentSetting.
            vm.mLikeCommentSettings.observe(viewLifecycleOwner, {
                it?.run {
                    // if blogCommentable has changed, then set it otherwise do nothing
                    if (blogCommentableSwitch.isChecked != blogCommentable)
                        doWithoutListener(blogCommentableSwitch) { switchView ->
                            switchView.isChecked = blogCommentable
                        }

                    if (blogEmotableSwitch.isChecked != blogEmotable)
                        doWithoutListener(blogEmotableSwitch) { switchView ->
                            switchView.isChecked = blogEmotable
                        }

                    if (portCommentableSwitch.isChecked != portCommentable)
                        doWithoutListener(portCommentableSwitch) { switchView ->
                            switchView.isChecked = portCommentable
                        }

                    if (portEmotableSwitch.isChecked != portEmotable)
                        doWithoutListener(portEmotableSwitch) { switchView ->
                            switchView.isChecked = portEmotable
                        }

                    // The flag is cleared inside firstLoad, so this runs for the first non-null
                    // settings value only.
                    if (firstLoad) firstLoad(this@with)
                }
            })

            vm.showProgress.observe(viewLifecycleOwner, {
                it?.run {
                    // first picks which progress view to change, and second decides whether it is
                    // shown or removed.
                    when (it.first) {
                        SuperBlogPortViewModel.LikeCommentSettingTypeChange.BLOG_EMOTABLE -> {
                            blogEmotableProgress.show(it.second)
                        }
                        SuperBlogPortViewModel.LikeCommentSettingTypeChange.BLOG_COMMENTABLE -> {
                            blogCommentableProgress.show(it.second)
                        }
                        SuperBlogPortViewModel.LikeCommentSettingTypeChange.PORT_EMOTABLE -> {
                            portEmotableProgress.show(it.second)
                        }
                        SuperBlogPortViewModel.LikeCommentSettingTypeChange.PORT_COMMENTABLE -> {
                            portCommentableProgress.show(it.second)
                        }
                        // no specific setting: apply to every progress bar
                        else -> listOf(
                            blogEmotableProgress,
                            blogCommentableProgress,
                            portEmotableProgress,
                            portCommentableProgress
                        ).forEach { progressView ->
                            progressView.show(it.second)
                        }

                    }
                }

            })
        }
    }

    /**
     * True until the first settings value has been applied to the switches.
     */
    private var firstLoad = true
    private fun firstLoad(views: FragmentSuperBlogPortBinding) {
        firstLoad = false
        with(
            listOf(
                views.blogCommentableSwitch,
                views.blogEmotableSwitch,
                views.portCommentableSwitch,
                views.portEmotableSwitch
            )
        )
        {
            forEach {
                // Skips the thumb animation from the default state to the loaded state, and full
                // alpha makes the switches fully opaque from this point on.
                it.jumpDrawablesToCurrentState()
                it.alpha = 1f
            }
        }
    }

    /**
     * Detaches the shared listener while func changes the switch, so a programmatic isChecked
     * change is not sent to the view model as a user toggle. It then attaches a fresh listener
     * that calls switchListener again.
     */
    private fun doWithoutListener(switchView: Switch, func: (Switch) -> Unit) {
        with(switchView) {
            setOnCheckedChangeListener(null)
            func(this)
            setOnCheckedChangeListener {
                buttonView: CompoundButton,
                isChecked: Boolean
                ->
                switchListener(buttonView, isChecked)
            }
        }
    }

    private fun View.show(show: Boolean) {
        // GONE also removes the view from layout, while VISIBLE shows it again.
        visibility = if (show) View.VISIBLE else View.GONE
    }
}
