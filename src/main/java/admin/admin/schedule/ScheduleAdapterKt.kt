package admin.admin.schedule
