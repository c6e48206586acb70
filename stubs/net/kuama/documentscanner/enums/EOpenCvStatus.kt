// Stand-in for net.kuama.documentscanner.enums.EOpenCvStatus (Kuama document scanner, not served).
package net.kuama.documentscanner.enums

enum class EOpenCvStatus {
    LOADED,
    ERROR
}
