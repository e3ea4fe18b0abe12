package contactdetail

/**
 * The listener a CommunicationCardView hands its clicks to. Holders cast it to the concrete
 * listener (the detail screen's communication card listener) for the members they call.
 */
interface CardListener
