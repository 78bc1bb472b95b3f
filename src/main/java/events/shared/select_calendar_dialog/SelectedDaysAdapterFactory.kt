/*
 * Each call to this factory returns a new SelectedDaysAdapter, so callers never share an instance.
 */
package events.shared.select_calendar_dialog

import events.shared.SelectedDaysAdapter

internal val SelectedDaysAdapterFactory = { SelectedDaysAdapter() }
