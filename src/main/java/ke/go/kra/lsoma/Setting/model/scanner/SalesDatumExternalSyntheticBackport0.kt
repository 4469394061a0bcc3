/*
 * Declares an empty class that holds no state and defines no methods.
 */
package ke.go.kra.lsoma.Setting.model.scanner

class `SalesDatum$$ExternalSyntheticBackport0`
