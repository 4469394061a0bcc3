/*
 * Holds one question and its answer for the FAQ list.
 */
package ke.go.kra.lsoma.Modules.home

data class FAQItem(val question: String, val answer: String)
