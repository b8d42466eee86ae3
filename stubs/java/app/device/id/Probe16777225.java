// Stand-in for the device-security SDK's handler for code 16777225, known only by its number and part of the
// SDK, which can't be had: it answers the core with nothing.
package app.device.id;

final class Probe16777225 extends EventSender.BaseProbe {
}
