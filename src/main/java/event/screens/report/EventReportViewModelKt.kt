package event.screens.report
