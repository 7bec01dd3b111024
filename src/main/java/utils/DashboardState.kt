/*
 * Process-wide mutable flags that screens and the playback code set and read. They reset only when
 * the process restarts.
 */
package utils

/**
 * Dashboard state that outlives the activity.
 * - [currentTab]: 0 home, 1 movies, 2 series, 3 live, 4 more, 5 playlist.
 * - [needsRecreate]: a setting changed that the dashboard applies by recreating itself.
 * - [moviesDirty], [seriesDirty]: the recent-watch rows changed and the home tab reloads them.
 */
object DashboardState {
    var currentTab: Int = 0
    var needsRecreate: Boolean = false
    /**
     * PlaybackLauncher sets seriesDirty for series and moviesDirty for every other stream type.
     */
    var moviesDirty: Boolean = false
    var seriesDirty: Boolean = false
}
