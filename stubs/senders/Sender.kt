// Stands in for the vendor analytics SDK's log sender interface.
package senders

interface Sender
