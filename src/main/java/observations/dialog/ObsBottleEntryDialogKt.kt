package observations.dialog
