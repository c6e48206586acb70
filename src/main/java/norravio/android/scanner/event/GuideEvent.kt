package norravio.android.scanner.event

/**
 * Guide events sent through LoginEventManager (as a Serializable extra) and read by LoginEventsReceiver.
 */
enum class GuideEvent {
    OnOpenCampaignNew4,
    OnLeaveCampaign,
}
