package photo

/**
 * Handed by the search list to BelveRoPresenter.subscribeContactPhotos, which passes it on to the
 * photo load task together with the rows and the photo size. No member of it is called here.
 */
interface PhotoLoadListener
