package modules.com.dd.CircularProgressButton;

/**
 * Evento: notifica cuando termina la animación
 */
interface OnAnimationEndListener {
    /**
     * Takes no arguments, so listeners learn nothing about which animation ended.
     */
    void onAnimationEnd();
}
