package wallpaper

/**
 * What a wallpaper list entry holds.
 */
enum class WallpaperType {
    WALLPAPER,
    NATIVE_AD
}
