package observations.screens.settings
