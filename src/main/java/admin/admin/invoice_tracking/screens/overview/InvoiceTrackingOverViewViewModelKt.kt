package admin.admin.invoice_tracking.screens.overview
