package admin.admin.children.change
