package admin.admin.invoice

/**
 * Detailed module status
 */
enum class ModuleStatus {
    /**
     * Declaration order sets ordinal values, so reordering entries changes them.
     */
    Included,
    Active,
    Inactive,
    Cancelled;
}
