package ke.go.kra.lsoma.Setting.model.scanner

// Synthetic class generated during backporting
class scannerResponseExternalSyntheticBackport0
