package statistics.screens.charts.adapter
