package helper

/**
 * Helper the list screens hold and hand to their adapters; it has no members of its own.
 */
class PopUpHelper
