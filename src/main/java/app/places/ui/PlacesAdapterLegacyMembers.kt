package app.places.ui

// PlacesAdapter's navController field: nothing reads or sets it, and its type
// (BottomNavigationViewController in this package) exists under no name that fits.
// Moved unchanged, out of the build.
internal class PlacesAdapterLegacyMembers {
    var navController: BottomNavigationViewController? = null
}
