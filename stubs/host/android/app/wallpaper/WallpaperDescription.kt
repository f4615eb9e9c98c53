// Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which
// android-all 35 lacks; an empty class of that name lets WallpaperManager.getInstance load.
package android.app.wallpaper

class WallpaperDescription
