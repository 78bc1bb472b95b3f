/*
 * Styles a schedule MaterialButton for one of five states, with flags for locked and error. The
 * extension sits inside an interface, so only code in an implementing type can call it. Each call
 * picks a branch by state, then varies colours, stroke width, text and icon by the button's id:
 * free, start, end or any other. Locked swaps the grey background for the orange lock colour, and
 * error mostly turns the stroke red and thicker. A branch sets only some properties, so any it
 * leaves alone keep the values from the previous call.
 */
package custom

import com.google.android.material.button.MaterialButton
import se.weltalor.android.tyra.R
import util.setBackgroundColorRes

interface ScheduleButtonStateHandling {

    /**
     * The states this styling covers; only CLOSED disables the button.
     */
    enum class ButtonState {
        SELECTED,
        ON,
        OFF,
        FREE,
        CLOSED
    }

    /**
     * Both flags default to false, so callers can pass just the state for the plain look.
     */
    fun MaterialButton.setState(
        state: ButtonState,
        locked: Boolean = false,
        error: Boolean = false
    ) {
        when (state) {
            ButtonState.SELECTED -> {
                setBackgroundColorRes(if (locked) R.color.lock_schedule_orange_bg_color else R.color.md_grey_200)

                // Order matters here: error is checked before the id, so a free button in error
                // gets a red stroke, not a blue one.
                setStrokeColorResource(
                    when {
                        error -> {
                            R.color.md_red_400
                        }
                        id == R.id.free -> {
                            R.color.md_blue_700
                        }
                        id == R.id.start || id == R.id.end -> {
                            R.color.blue_selected_old
                        }
                        else -> {
                            R.color.md_grey_700
                        }
                    }
                )
                setTextColor(context.color(R.color.black))

                // Selected gets a 3 px stroke, doubled to 6 on error.
                strokeWidth = if (error) 6 else 3
                icon = null
            }
            ButtonState.ON -> {
                setBackgroundColorRes(if (locked) R.color.lock_schedule_orange_bg_color else R.color.md_grey_200)

                setTextColor(
                    if (id == R.id.free) context.color(R.color.md_blue_700)
                    else context.color(
                        R.color.black
                    )
                )

                setStrokeColorResource(
                    if (error) R.color.md_red_400 else if (id == R.id.free) R.color.md_blue_700 else R.color.md_grey_700
                )

                // For example, a free button without error gets 4 and any other button without
                // error gets 1, while error gives 3 whatever the id.
                strokeWidth = if (error) 3 else if (id == R.id.free) 4 else 1
                icon = null
            }

            ButtonState.OFF -> {
                setBackgroundColorRes(if (locked) R.color.lock_schedule_orange_bg_color else R.color.md_grey_200)

                // Only the free button's text colour changes here; every other id keeps its
                // current text colour.
                if (id == R.id.free && locked) setTextColor(
                    context.color(
                        R.color.md_orange_400
                    )
                )
                else if (id == R.id.free) setTextColor(
                    context.color(
                        R.color.md_grey_400
                    )
                )


                setStrokeColorResource(
                    when {
                        error -> {
                            R.color.md_red_400
                        }
                        id == R.id.free -> {
                            R.color.md_grey_200
                        }
                        else -> {
                            R.color.md_grey_400
                        }
                    }
                )

                strokeWidth = when {
                    error -> {
                        3
                    }
                    else -> {
                        1
                    }
                }

                // Start and end show only a clock icon, tinted orange when locked and grey
                // otherwise.
                if (id == R.id.start || id == R.id.end) {
                    text = null
                    setIconTintResource(if (!locked) R.color.md_grey_400 else R.color.md_orange_400)
                }
                // Resource id 0 leaves the other buttons with no icon.
                when (id) {
                    R.id.start -> setIconResource(R.drawable.ic_clock_regular)
                    R.id.end -> setIconResource(R.drawable.ic_clock_solid)
                    else -> setIconResource(0)
                }
            }

            ButtonState.FREE -> {
                setBackgroundColorRes(if (locked) R.color.lock_schedule_orange_bg_color else R.color.md_grey_200)

                setStrokeColorResource(
                    when {
                        error -> {
                            R.color.md_red_400
                        }
                        else -> {
                            if (!locked) R.color.md_grey_400 else R.color.md_orange_400
                        }
                    }
                )

                setIconTintResource(if (!locked) R.color.md_grey_400 else R.color.md_orange_400)

                strokeWidth = when {
                    error -> {
                        3
                    }
                    else -> {
                        1
                    }
                }
                // FREE is the only branch that turns off all caps.
                isAllCaps = false
                // As in OFF, start and end swap their text for clock icons; the tint was already
                // set above for every id.
                when (id) {
                    R.id.start -> {
                        text = null
                        setIconResource(R.drawable.ic_clock_regular)
                    }
                    R.id.end -> {
                        text = null
                        setIconResource(R.drawable.ic_clock_solid)
                    }
                    else -> setIconResource(0)
                }


            }

            // Locked is ignored here, and error only thickens the red stroke from 4 to 6; clearing
            // iconTint shows the closed drawable in its own colours.
            ButtonState.CLOSED -> {
                isEnabled = false
                setBackgroundColorRes(R.color.lock_schedule_red_bg_color)
                setStrokeColorResource(R.color.md_red_400)
                strokeWidth = if (error) 6 else 4
                text = null
                setIconResource(R.drawable.schedule_day_closed)
                iconTint = null
            }
        }
    }

}
