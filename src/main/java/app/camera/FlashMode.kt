/*
 * Lists four flash settings: off, on, auto and torch.
 */
package app.camera

enum class FlashMode {
    OFF,
    ON,
    AUTO,
    TORCH
}
