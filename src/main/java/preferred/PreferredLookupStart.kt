package preferred

// startLookup(lookupUri, PreferredSim?) now stands in PreferredLookupRequest as a member; this file
// stays only because build-files.txt lists it.
