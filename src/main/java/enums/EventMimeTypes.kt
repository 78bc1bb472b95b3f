package enums

// Implemented by the image and audio mime types
interface EventMimeTypes
