package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import org.junit.jupiter.api.Test;
import ru.brivenix.settings.CountMode;

class AuctionPriceTest {
    @Test
    void parsesCompactPrices() {
        assertEquals(150_000L, CompactNumber.parse("150000"));
        assertEquals(5_000L, CompactNumber.parse("5k"));
        assertEquals(5_000L, CompactNumber.parse("5К"));
        assertEquals(2_000_000L, CompactNumber.parse("2кк"));
        assertEquals(12_500L, CompactNumber.parse("12 500"));
        assertEquals(1_000_000L, CompactNumber.parse("1.000.000"));
        assertEquals(3_000_000L, CompactNumber.parse("3\u00a0000k"));
        assertEquals(Long.MAX_VALUE, CompactNumber.parse("9223372036854775807"));
    }

    @Test
    void rejectsMalformedOrOverflowingPrices() {
        for (String bad : new String[]{null, "", " ", "k", "5kkk", "k5", "-5", "5$", "9223372036854775807k"}) {
            assertEquals(CompactNumber.INVALID, CompactNumber.parse(bad), bad);
        }
    }

    @Test
    void formatsAndFiltersPriceInput() {
        assertEquals("1 234 567", CompactNumber.format(1_234_567L));
        assertEquals("999", CompactNumber.format(999L));
        assertEquals("ошибка", CompactNumber.format(CompactNumber.INVALID));
        assertTrue(CompactNumber.isAllowedInput("1 500,5.kKкК\u00a0"));
        assertFalse(CompactNumber.isAllowedInput("5$"));
        assertFalse(CompactNumber.isAllowedInput(null));
    }

    @Test
    void readsTotalAndPerUnitPriceFromTheTooltip() {
        Price price = PriceParser.parse(Arrays.asList("§6Алмаз", "§7Цена: §a1 000 000", "§7Цена за 1 шт.: §a500", null));
        assertEquals(1_000_000L, price.effective(CountMode.TOTAL));
        assertEquals(500L, price.effective(CountMode.PER_UNIT));
    }

    @Test
    void priceLinesRulesAndMissingValues() {
        Price total = PriceParser.parse(Arrays.asList("Цена: 100", "ЦЕНА:\u00a02\u00a0500"));
        assertEquals(2_500L, total.total());
        assertEquals(2_500L, total.effective(CountMode.PER_UNIT));

        for (String line : new String[]{"Продавец: Bob, цена 100", "Цена:", "Цена: нет", "Цена: 99999999999999999999"}) {
            Price missing = PriceParser.parse(Collections.singletonList(line));
            assertFalse(missing.hasAnyPrice(), line);
            assertEquals(Price.MISSING, missing.effective(CountMode.PER_UNIT), line);
        }
        assertFalse(PriceParser.parse(null).hasAnyPrice());
        assertTrue(PriceParser.parse(Collections.singletonList("Цена за штуку: 7")).hasAnyPrice());
        // Digits before the price label's colon are not part of the price.
        assertEquals(500L, PriceParser.parse(Collections.singletonList("Продавец: Bob2 | Цена: 500")).total());
    }
}
