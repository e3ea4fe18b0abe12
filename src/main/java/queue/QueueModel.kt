package queue

/** The queue model AppComponents keeps (ServiceFactory slot 5); read by getQueueModel. */
// Only user AppComponents casts and returns it (dispose only makes sure it exists).
interface QueueModel
