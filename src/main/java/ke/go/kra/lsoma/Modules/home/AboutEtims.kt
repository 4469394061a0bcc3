package ke.go.kra.lsoma.Modules.home

/**
 * Bundle argument keys. They are private to this file, so other files in the package can declare
 * the same names.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
