package encoding

/** What an Encoder opens for a structure or collection. */
interface CompositeEncoder
