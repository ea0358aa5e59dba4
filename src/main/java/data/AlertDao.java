package data;

import java.util.List;

import alerts.PriceAlert;

/**
 * Blocking access to AlertTable: call it off the main thread.
 */
public interface AlertDao {
    List<PriceAlert> getAllAlerts();

    void insert(PriceAlert alert);

    void update(PriceAlert alert);

    void deleteById(String id);

    void markExpired(String id);

    void markFired(String id);

    void updateTriggered(long triggeredAt, String id);
}
