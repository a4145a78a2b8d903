package ru.brivenix.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class ClientSettings {
   private String auctionPriceInput = "150000";
   private CountMode auctionPriceMode = CountMode.TOTAL;
   private List<Integer> highlightedSlots = new ArrayList();
   private ThemeStyle inventoryTheme = ThemeStyle.VANILLA;
   private Boolean commandCorrectionEnabled = false;
   private Boolean russianCommandsEnabled = false;
   private Boolean blurEnabled = false;
   private int blurStrength = 5;
   private Boolean blurInventoryEnabled = false;
   private int blurInventoryStrength = 5;
   private Boolean blurContainerEnabled = false;
   private int blurContainerStrength = 5;
   private Boolean blurCraftingEnabled = false;
   private int blurCraftingStrength = 5;
   private Boolean itemScrollerEnabled = false;
   private Boolean fullBrightEnabled = false;
   private Boolean noFireEnabled = false;
   private Boolean antiShakeEnabled = false;
   private Boolean toolsHpHelperEnabled = false;
   private int toolsHpThreshold = 50;
   private Boolean armorHpHelperEnabled = false;
   private int armorHpThreshold = 50;
   private Boolean customHitboxEnabled = false;
   private int hitboxColor = 5635925;
   private Boolean hitboxRainbow = false;
   private int hitboxRainbowSpeed = 5;
   private int hitboxLineWidth = 3;
   private Boolean hitboxFillEnabled = false;
   private int hitboxFillAlpha = 70;
   private AnimationDirection hitboxFlowMode = AnimationDirection.SMOOTH;
   private Boolean friendHitboxEnabled = false;
   private int friendHitboxColor = 5635925;
   private Boolean friendHitboxRainbow = false;
   private int friendHitboxRainbowSpeed = 5;
   private int friendHitboxLineWidth = 3;
   private Boolean friendHitboxFillEnabled = false;
   private int friendHitboxFillAlpha = 70;
   private AnimationDirection friendHitboxFlowMode = AnimationDirection.SMOOTH;
   private Boolean markersEnabled = false;
   private List<LabelSettings> markers = new ArrayList();
   private List<String> friends = new ArrayList();
   private Boolean friendsHudEnabled = false;
   private Boolean friendNameHighlightEnabled = false;
   private int friendNameColor = 5635925;
   private Boolean friendAutoTpAcceptEnabled = false;
   private Boolean noParticlesEnabled = false;
   private Boolean friendMarkersEnabled = false;
   private int friendMarkerRadius = 46;
   private Boolean friendMarkerHealthColorEnabled = false;
   private int healthGradientLow = 5;
   private int healthGradientHigh = 20;
   private int healthGradientLowColor = 7733248;
   private int healthGradientHighColor = 3530842;
   private Boolean hitboxHealthColorEnabled = false;
   private Boolean friendHitboxHealthColorEnabled = false;
   private List<MacroEntry> chatBinds = new ArrayList();
   private Boolean hudEnabled = false;
   private HorizontalSide hudSide = HorizontalSide.LEFT;
   private Boolean hudNameEnabled = false;
   private String hudNameText = "HolyHelper";
   private int hudNameScale = 100;
   private ColorMode hudNameColorMode = ColorMode.SOLID;
   private int hudNameColor = 5635925;
   private int hudNameSecondColor = 5614335;
   private AnimationDirection hudNameFlowMode = AnimationDirection.SMOOTH;
   private int hudNameRainbowSpeed = 5;
   private Boolean hudFeaturesEnabled = false;
   private int hudFeaturesScale = 100;
   private ColorMode hudFeaturesColorMode = ColorMode.SOLID;
   private int hudFeaturesColor = 16777215;
   private int hudFeaturesSecondColor = 5614335;
   private AnimationDirection hudFeaturesFlowMode = AnimationDirection.BOTTOM_TO_TOP;
   private int hudFeaturesRainbowSpeed = 5;
   private Boolean handViewEnabled = false;
   private int mainHandScale = 100;
   private int mainHandX = 0;
   private int mainHandY = 0;
   private int mainHandZ = 0;
   private int offHandScale = 100;
   private int offHandX = 0;
   private int offHandY = 0;
   private int offHandZ = 0;
   private Boolean chatGuardEnabled = false;
   private Boolean chatGuardCapsEnabled = false;
   private int chatGuardCapsPercent = 50;
   private Boolean chatGuardRepeatedSymbolsEnabled = false;
   private int chatGuardRepeatedSymbolsLimit = 10;
   private Boolean chatGuardVisibleFloodEnabled = false;
   private int chatGuardVisibleCopies = 2;
   private Boolean chatGuardTimedFloodEnabled = false;
   private int chatGuardTimedCopies = 3;
   private int chatGuardTimedSeconds = 120;
   private Boolean chatGuardCommandCooldownEnabled = false;
   private int chatGuardCommandCooldownTicks = 20;
   private Boolean chatCleanerEnabled = false;
   private Boolean chatCleanerDuels = false;
   private Boolean chatCleanerKeys = false;
   private Boolean chatCleanerRecruitment = false;
   private Boolean chatCleanerAuctionSales = false;
   private List<String> chatCleanerCustom = new ArrayList();
   private List<String> favoriteFeatures = new ArrayList();
   private Map<String, Integer> featureBinds = new LinkedHashMap();
   private Map<String, Boolean> hudModules = new LinkedHashMap();
   private Map<String, Integer> hudModuleX = new LinkedHashMap();
   private Map<String, Integer> hudModuleY = new LinkedHashMap();
   private Map<String, Integer> hudModuleScale = new LinkedHashMap();
   private List<String> customizedHudPositions = new ArrayList();
   private Boolean hudPanelsEnabled = true;
   private int hudPanelAlpha = 165;
   private int hudAccentColor = 11820287;
   private int hudTextColor = 16777215;
   private Boolean potionHudShowDuration = true;
   private Boolean armorHudShowDurability = true;
   private Boolean inventoryHudShowHotbar = false;
   private Boolean navigationHudShowDirection = true;
   private Boolean navigationHudShowBiome = false;
   private Boolean sessionHudShowDistance = true;
   private Boolean sessionHudShowPing = true;
   private Boolean sessionHudShowFps = true;
   private int targetHudTimeoutSeconds = 6;
   private Boolean targetHudShowDistance = true;
   private Boolean targetHudShowArmor = true;
   private Boolean targetHudShowHead = true;
   private int targetHudColor = 11820287;
   private Boolean targetHudRainbow = false;
   private int targetHudRainbowSpeed = 5;
   private Boolean cpsHudRightButton = true;
   private Boolean eventTimerHideResponses = true;
   private Integer eventTimerTimeOffset = 0;
   private Boolean auctionAlertEnabled = false;
   private NotificationType auctionAlertSound = NotificationType.PLING;
   private int auctionAlertVolume = 80;
   private int auctionAlertCooldownTicks = 20;
   private Boolean auctionAlertNotification = true;
   private Boolean notificationsEnabled = true;
   private int notificationDurationSeconds = 4;
   private int notificationAccentColor = 11820287;
   private Boolean itemEspEnabled = false;
   private int itemEspScale = 175;
   private Boolean itemEspHighlightEnabled = true;
   private int itemEspColor = 5636010;
   private Boolean itemEspRainbow = false;
   private int itemEspRainbowSpeed = 5;
   private int itemEspLineWidth = 2;
   private int itemEspFillAlpha = 35;
   private int itemEspMaxDistance = 48;
   private Boolean itemEspShowName = true;
   private ListMode itemEspFilterMode = ListMode.BLACKLIST;
   private List<String> itemEspItemIds = new ArrayList();
   private Boolean damageTintEnabled = false;
   private EffectType damageTintMode = EffectType.VIGNETTE;
   private int damageTintColor = 13639712;
   private int damageTintAlpha = 110;
   private int damageTintDurationTicks = 12;
   private int damageTintPulseSpeed = 5;
   private Boolean swingAnimationEnabled = false;
   private AttackAnimation swingAnimationMode = AttackAnimation.SLIDE;
   private int swingAnimationStrength = 100;
   private int swingAnimationSpeed = 100;
   private Boolean swingAnimationOffhand = false;
   private Boolean blockOverlayEnabled = false;
   private int blockOverlayColor = 11820287;
   private Boolean blockOverlayRainbow = false;
   private int blockOverlayRainbowSpeed = 5;
   private int blockOverlayLineWidth = 3;
   private Boolean blockOverlayFillEnabled = true;
   private int blockOverlayFillAlpha = 35;
   private int blockOverlayExpand = 2;
   private Boolean blockOverlayHideVanilla = false;
   private Boolean breakProgressEnabled = false;
   private ProgressStyle breakProgressMode = ProgressStyle.COMBINED;
   private int breakProgressColor = 11820287;
   private Boolean breakProgressRainbow = false;
   private int breakProgressRainbowSpeed = 5;
   private int breakProgressScale = 100;
   private Boolean breakProgressShowPercent = true;
   private int breakProgressX = 0;
   private int breakProgressY = 0;
   private Boolean chinaHatEnabled = false;
   private int chinaHatColor = 11820287;
   private Boolean chinaHatRainbow = true;
   private int chinaHatRainbowSpeed = 5;
   private int chinaHatAlpha = 115;
   private int chinaHatRadius = 75;
   private int chinaHatHeight = 28;
   private int chinaHatSegments = 48;
   private Boolean chinaHatOutline = true;
   private Boolean skyTintEnabled = false;
   private int skyTintColor = 7317759;
   private int skyTintAlpha = 75;
   private Boolean fogColorEnabled = false;
   private int fogColor = 10274792;
   private int fogBlend = 75;
   private Boolean customCloudsEnabled = false;
   private Boolean customCloudsReplaceVanilla = true;
   private int customCloudColor = 16777215;
   private int customCloudSecondColor = 12441855;
   private int customCloudAlpha = 170;
   private int customCloudHeight = 128;
   private int customCloudSpeed = 4;
   private int customCloudDensity = 55;
   private CloudType customCloudStyle = CloudType.MIXED;
   private int customCloudThickness = 10;
   private int customCloudScale = 100;
   private int customCloudDetail = 2;
   private int customCloudShadow = 45;
   private int customCloudWindAngle = 20;
   private Boolean customSunEnabled = false;
   private int customSunColor = 16766044;
   private int customSunAlpha = 255;
   private int customSunSize = 42;
   private ShapeType customSunShape = ShapeType.CIRCLE;
   private Boolean customSunRainbow = false;
   private int customSunRainbowSpeed = 5;
   private Boolean customMoonEnabled = false;
   private int customMoonColor = 14542847;
   private int customMoonAlpha = 235;
   private int customMoonSize = 34;
   private ShapeType customMoonShape = ShapeType.CIRCLE;
   private Boolean customStarsEnabled = false;
   private int customStarsColor = 16777215;
   private int customStarsSecondColor = 12164351;
   private int customStarsAlpha = 220;
   private int customStarsCount = 180;
   private int customStarsSize = 2;
   private Boolean customStarsTwinkle = true;
   private Boolean jumpVisualEnabled = false;
   private Boolean landingWaveEnabled = false;
   private Boolean movementTrailEnabled = false;
   private int movementEffectsColor = 11820287;
   private Boolean movementEffectsRainbow = false;
   private int movementEffectsRainbowSpeed = 5;
   private ShapeType2 movementWaveShape = ShapeType2.CIRCLE;
   private int jumpVisualRadius = 160;
   private int jumpVisualDurationTicks = 14;
   private int landingWaveRadius = 380;
   private int landingWaveDurationTicks = 24;
   private int landingWaveRings = 3;
   private int movementEffectsLineWidth = 3;
   private int movementTrailSize = 22;
   private int movementTrailDurationTicks = 14;
   private int movementTrailIntervalTicks = 2;
   private Boolean customCrosshairEnabled = false;
   private int customCrosshairColor = 16777215;
   private Boolean customCrosshairRainbow = false;
   private int customCrosshairRainbowSpeed = 5;
   private int customCrosshairSize = 6;
   private int customCrosshairGap = 3;
   private int customCrosshairThickness = 1;
   private Boolean customCrosshairDot = true;
   private Boolean customCrosshairOutline = true;
   private Boolean customCrosshairDynamic = false;
   private Boolean minimapEnabled = false;
   private int minimapSize = 128;
   private int minimapRange = 32;
   private int minimapOpacity = 230;
   private Boolean minimapRotate = true;
   private Boolean minimapShowEntities = true;
   private Boolean minimapShowCoordinates = true;
   private int minimapPassiveColor = 5629578;
   private int minimapHostileColor = 16735348;
   private int minimapPlayerColor = 5626367;
   private Boolean firefliesEnabled = false;
   private int firefliesColor = 16769898;
   private int firefliesCount = 36;
   private int firefliesRadius = 18;
   private Boolean screenVignetteEnabled = false;
   private int screenVignetteColor = 11820287;
   private int screenVignetteAlpha = 55;
   private Boolean screenScanlinesEnabled = false;
   private int screenScanlinesAlpha = 22;
   private Boolean screenGrainEnabled = false;
   private int screenGrainAlpha = 18;
   private Boolean screenLetterboxEnabled = false;
   private int screenLetterboxSize = 22;
   private Boolean playerModelsEnabled = false;
   private String playerModelId = "robot";
   private VisibilityMode playerModelScope = VisibilityMode.SELF;
   private int playerModelScale = 100;
   private int playerModelColor = 11820287;
   private int playerModelSecondColor = 5626367;
   private int playerModelOpacity = 255;
   private Boolean playerModelRainbow = false;
   private int playerModelRainbowSpeed = 5;
   private Boolean playerModelSpin = false;
   private Boolean playerModelBob = true;
   private Boolean playerModelShowNames = true;
   private int tetrisHighScore;
   private int runnerHighScore;
   private int snakeHighScore;
   private Map<String, Integer> arcadeHighScores = new LinkedHashMap();
   private SettingsStore expansion = new SettingsStore();

   // Repairs values loaded from disk: fills missing entries with defaults and clamps ranges.
   public void normalize() {
      if (this.expansion == null) {
         this.expansion = new SettingsStore();
      }

      this.expansion.normalize();
      if (this.auctionPriceInput == null) {
         this.auctionPriceInput = "150000";
      } else if (this.auctionPriceInput.length() > 32) {
         this.auctionPriceInput = this.auctionPriceInput.substring(0, 32);
      }

      if (this.auctionPriceMode == null) {
         this.auctionPriceMode = CountMode.TOTAL;
      }

      if (this.highlightedSlots == null) {
         this.highlightedSlots = new ArrayList();
      }

      LinkedHashSet<Integer> unique = new LinkedHashSet();
      Iterator slotIterator = this.highlightedSlots.iterator();

      while(slotIterator.hasNext()) {
         Integer slot = (Integer)slotIterator.next();
         if (slot != null && slot >= 0 && slot < 36) {
            unique.add(slot);
         }
      }

      this.highlightedSlots = new ArrayList(unique);
      if (this.inventoryTheme == null) {
         this.inventoryTheme = ThemeStyle.VANILLA;
      }

      if (this.commandCorrectionEnabled == null) {
         this.commandCorrectionEnabled = false;
      }

      if (this.russianCommandsEnabled == null) {
         this.russianCommandsEnabled = false;
      }

      if (this.blurEnabled == null) {
         this.blurEnabled = false;
      }

      this.blurStrength = clamp(this.blurStrength, 1, 10);
      if (this.blurInventoryEnabled == null) {
         this.blurInventoryEnabled = false;
      }

      this.blurInventoryStrength = clamp(this.blurInventoryStrength, 1, 10);
      if (this.blurContainerEnabled == null) {
         this.blurContainerEnabled = false;
      }

      this.blurContainerStrength = clamp(this.blurContainerStrength, 1, 10);
      if (this.blurCraftingEnabled == null) {
         this.blurCraftingEnabled = false;
      }

      this.blurCraftingStrength = clamp(this.blurCraftingStrength, 1, 10);
      if (this.itemScrollerEnabled == null) {
         this.itemScrollerEnabled = false;
      }

      if (this.fullBrightEnabled == null) {
         this.fullBrightEnabled = false;
      }

      if (this.noFireEnabled == null) {
         this.noFireEnabled = false;
      }

      if (this.antiShakeEnabled == null) {
         this.antiShakeEnabled = false;
      }

      if (this.toolsHpHelperEnabled == null) {
         this.toolsHpHelperEnabled = false;
      }

      this.toolsHpThreshold = clamp(this.toolsHpThreshold, 1, 200);
      if (this.armorHpHelperEnabled == null) {
         this.armorHpHelperEnabled = false;
      }

      this.armorHpThreshold = clamp(this.armorHpThreshold, 1, 200);
      if (this.customHitboxEnabled == null) {
         this.customHitboxEnabled = false;
      }

      this.hitboxColor &= 16777215;
      if (this.hitboxRainbow == null) {
         this.hitboxRainbow = false;
      }

      this.hitboxRainbowSpeed = clamp(this.hitboxRainbowSpeed, 1, 10);
      this.hitboxLineWidth = clamp(this.hitboxLineWidth, 1, 10);
      if (this.hitboxFillEnabled == null) {
         this.hitboxFillEnabled = false;
      }

      this.hitboxFillAlpha = clamp(this.hitboxFillAlpha, 0, 255);
      if (this.hitboxFlowMode == null) {
         this.hitboxFlowMode = AnimationDirection.SMOOTH;
      }

      if (this.friendHitboxEnabled == null) {
         this.friendHitboxEnabled = false;
      }

      this.friendHitboxColor &= 16777215;
      if (this.friendHitboxRainbow == null) {
         this.friendHitboxRainbow = false;
      }

      this.friendHitboxRainbowSpeed = clamp(this.friendHitboxRainbowSpeed, 1, 10);
      this.friendHitboxLineWidth = clamp(this.friendHitboxLineWidth, 1, 10);
      if (this.friendHitboxFillEnabled == null) {
         this.friendHitboxFillEnabled = false;
      }

      this.friendHitboxFillAlpha = clamp(this.friendHitboxFillAlpha, 0, 255);
      if (this.friendHitboxFlowMode == null) {
         this.friendHitboxFlowMode = AnimationDirection.SMOOTH;
      }

      if (this.markersEnabled == null) {
         this.markersEnabled = false;
      }

      if (this.markers == null) {
         this.markers = new ArrayList();
      }

      ArrayList<LabelSettings> validMarkers = new ArrayList();
      Iterator markerIterator = this.markers.iterator();

      while(markerIterator.hasNext()) {
         LabelSettings marker = (LabelSettings)markerIterator.next();
         if (marker != null) {
            marker.normalize();
            validMarkers.add(marker);
         }
      }

      this.markers = validMarkers;
      if (this.friends == null) {
         this.friends = new ArrayList();
      }

      LinkedHashMap<String, String> byLowerName = new LinkedHashMap();
      Iterator friendIterator = this.friends.iterator();

      while(friendIterator.hasNext()) {
         String friend = (String)friendIterator.next();
         if (friend != null) {
            String trimmed = friend.trim();
            if (trimmed.matches("[A-Za-z0-9_]{1,16}")) {
               byLowerName.putIfAbsent(trimmed.toLowerCase(Locale.ROOT), trimmed);
            }
         }
      }

      this.friends = new ArrayList(byLowerName.values());
      if (this.friendsHudEnabled == null) {
         this.friendsHudEnabled = false;
      }

      if (this.friendNameHighlightEnabled == null) {
         this.friendNameHighlightEnabled = false;
      }

      this.friendNameColor &= 16777215;
      if (this.friendAutoTpAcceptEnabled == null) {
         this.friendAutoTpAcceptEnabled = false;
      }

      if (this.noParticlesEnabled == null) {
         this.noParticlesEnabled = false;
      }

      if (this.friendMarkersEnabled == null) {
         this.friendMarkersEnabled = false;
      }

      this.friendMarkerRadius = clamp(this.friendMarkerRadius, 20, 140);
      if (this.friendMarkerHealthColorEnabled == null) {
         this.friendMarkerHealthColorEnabled = false;
      }

      this.healthGradientLow = clamp(this.healthGradientLow, 1, 40);
      this.healthGradientHigh = clamp(this.healthGradientHigh, this.healthGradientLow + 1, 80);
      this.healthGradientLowColor &= 16777215;
      this.healthGradientHighColor &= 16777215;
      if (this.hitboxHealthColorEnabled == null) {
         this.hitboxHealthColorEnabled = false;
      }

      if (this.friendHitboxHealthColorEnabled == null) {
         this.friendHitboxHealthColorEnabled = false;
      }

      if (this.chatBinds == null) {
         this.chatBinds = new ArrayList();
      }

      ArrayList<MacroEntry> validBinds = new ArrayList();
      Iterator bindIterator = this.chatBinds.iterator();

      while(bindIterator.hasNext()) {
         MacroEntry bind = (MacroEntry)bindIterator.next();
         if (bind != null) {
            bind.normalize();
            validBinds.add(bind);
         }
      }

      this.chatBinds = validBinds;
      if (this.hudEnabled == null) {
         this.hudEnabled = false;
      }

      if (this.hudSide == null) {
         this.hudSide = HorizontalSide.LEFT;
      }

      if (this.hudNameEnabled == null) {
         this.hudNameEnabled = false;
      }

      if (this.hudNameText == null || this.hudNameText.trim().isEmpty()) {
         this.hudNameText = "HolyHelper";
      } else if (this.hudNameText.length() > 32) {
         this.hudNameText = this.hudNameText.substring(0, 32);
      }

      this.hudNameScale = clamp(this.hudNameScale, 50, 300);
      if (this.hudNameColorMode == null) {
         this.hudNameColorMode = ColorMode.SOLID;
      }

      this.hudNameColor &= 16777215;
      this.hudNameSecondColor &= 16777215;
      if (this.hudNameFlowMode == null) {
         this.hudNameFlowMode = AnimationDirection.SMOOTH;
      }

      this.hudNameRainbowSpeed = clamp(this.hudNameRainbowSpeed, 1, 10);
      this.hudFeaturesEnabled = false;
      this.hudFeaturesScale = clamp(this.hudFeaturesScale, 50, 250);
      if (this.hudFeaturesColorMode == null) {
         this.hudFeaturesColorMode = ColorMode.SOLID;
      }

      this.hudFeaturesColor &= 16777215;
      this.hudFeaturesSecondColor &= 16777215;
      if (this.hudFeaturesFlowMode == null) {
         this.hudFeaturesFlowMode = AnimationDirection.BOTTOM_TO_TOP;
      }

      this.hudFeaturesRainbowSpeed = clamp(this.hudFeaturesRainbowSpeed, 1, 10);
      if (this.handViewEnabled == null) {
         this.handViewEnabled = false;
      }

      this.mainHandScale = clamp(this.mainHandScale, 25, 250);
      this.mainHandX = clamp(this.mainHandX, -200, 200);
      this.mainHandY = clamp(this.mainHandY, -200, 200);
      this.mainHandZ = clamp(this.mainHandZ, -200, 200);
      this.offHandScale = clamp(this.offHandScale, 25, 250);
      this.offHandX = clamp(this.offHandX, -200, 200);
      this.offHandY = clamp(this.offHandY, -200, 200);
      this.offHandZ = clamp(this.offHandZ, -200, 200);
      if (this.chatGuardEnabled == null) {
         this.chatGuardEnabled = false;
      }

      if (this.chatGuardCapsEnabled == null) {
         this.chatGuardCapsEnabled = false;
      }

      this.chatGuardCapsPercent = clamp(this.chatGuardCapsPercent, 10, 100);
      if (this.chatGuardRepeatedSymbolsEnabled == null) {
         this.chatGuardRepeatedSymbolsEnabled = false;
      }

      this.chatGuardRepeatedSymbolsLimit = clamp(this.chatGuardRepeatedSymbolsLimit, 3, 20);
      if (this.chatGuardVisibleFloodEnabled == null) {
         this.chatGuardVisibleFloodEnabled = false;
      }

      this.chatGuardVisibleCopies = clamp(this.chatGuardVisibleCopies, 1, 5);
      if (this.chatGuardTimedFloodEnabled == null) {
         this.chatGuardTimedFloodEnabled = false;
      }

      this.chatGuardTimedCopies = clamp(this.chatGuardTimedCopies, 1, 10);
      this.chatGuardTimedSeconds = clamp(this.chatGuardTimedSeconds, 1, 300);
      if (this.chatGuardCommandCooldownEnabled == null) {
         this.chatGuardCommandCooldownEnabled = false;
      }

      this.chatGuardCommandCooldownTicks = clamp(this.chatGuardCommandCooldownTicks, 1, 100);
      if (this.chatCleanerEnabled == null) {
         this.chatCleanerEnabled = false;
      }

      if (this.chatCleanerDuels == null) {
         this.chatCleanerDuels = false;
      }

      if (this.chatCleanerKeys == null) {
         this.chatCleanerKeys = false;
      }

      if (this.chatCleanerRecruitment == null) {
         this.chatCleanerRecruitment = false;
      }

      if (this.chatCleanerAuctionSales == null) {
         this.chatCleanerAuctionSales = false;
      }

      if (this.chatCleanerCustom == null) {
         this.chatCleanerCustom = new ArrayList();
      }

      LinkedHashMap<String, String> customPhrases = new LinkedHashMap();
      Iterator phraseIterator = this.chatCleanerCustom.iterator();

      while(phraseIterator.hasNext()) {
         String phrase = (String)phraseIterator.next();
         if (phrase != null) {
            String trimmed = phrase.trim();
            if (!trimmed.isEmpty()) {
               if (trimmed.length() > 80) {
                  trimmed = trimmed.substring(0, 80);
               }

               customPhrases.putIfAbsent(trimmed.toLowerCase(Locale.ROOT), trimmed);
            }
         }
      }

      this.chatCleanerCustom = new ArrayList(customPhrases.values());
      if (this.favoriteFeatures == null) {
         this.favoriteFeatures = new ArrayList();
      }

      LinkedHashSet<String> normalizedFavorites = new LinkedHashSet();
      Iterator favoriteIterator = this.favoriteFeatures.iterator();

      while(favoriteIterator.hasNext()) {
         String feature = (String)favoriteIterator.next();
         String key = normalizeFeatureKey(feature);
         if (key != null) {
            normalizedFavorites.add(key);
         }
      }

      this.favoriteFeatures = new ArrayList(normalizedFavorites);
      if (this.featureBinds == null) {
         this.featureBinds = new LinkedHashMap();
      }

      LinkedHashMap<String, Integer> normalizedBinds = new LinkedHashMap();
      LinkedHashSet<Integer> usedKeys = new LinkedHashSet();
      Iterator bindEntryIterator = this.featureBinds.entrySet().iterator();

      while(bindEntryIterator.hasNext()) {
         Entry<String, Integer> entry = (Entry)bindEntryIterator.next();
         String key = normalizeFeatureKey(entry.getKey());
         Integer keyCode = entry.getValue();
         if (key != null && keyCode != null && keyCode >= 0 && keyCode <= 512 && usedKeys.add(keyCode)) {
            normalizedBinds.put(key, keyCode);
         }
      }

      this.featureBinds = normalizedBinds;
      if (this.hudModules == null) {
         this.hudModules = new LinkedHashMap();
      }

      if (this.hudModuleX == null) {
         this.hudModuleX = new LinkedHashMap();
      }

      if (this.hudModuleY == null) {
         this.hudModuleY = new LinkedHashMap();
      }

      if (this.hudModuleScale == null) {
         this.hudModuleScale = new LinkedHashMap();
      }

      if (this.customizedHudPositions == null) {
         this.customizedHudPositions = new ArrayList();
      }

      LinkedHashMap<String, Boolean> normalizedModules = new LinkedHashMap();
      LinkedHashMap<String, Integer> normalizedX = new LinkedHashMap();
      LinkedHashMap<String, Integer> normalizedY = new LinkedHashMap();
      LinkedHashMap<String, Integer> normalizedScale = new LinkedHashMap();
      LinkedHashSet<String> customizedPositions = new LinkedHashSet();
      HudElement[] elements = HudElement.values();
      int elementCount = elements.length;

      for(int elementIndex = 0; elementIndex < elementCount; ++elementIndex) {
         HudElement element = elements[elementIndex];
         if (element != HudElement.MAIN) {
            normalizedModules.put(element.id(), Boolean.TRUE.equals(this.hudModules.get(element.id())));
         }

         Integer savedX = this.hudModuleX.get(element.id());
         Integer savedY = this.hudModuleY.get(element.id());
         Integer savedScale = this.hudModuleScale.get(element.id());
         if (savedX != null) {
            normalizedX.put(element.id(), clamp(savedX, -4096, 4096));
         }

         if (savedY != null) {
            normalizedY.put(element.id(), clamp(savedY, -4096, 4096));
         }

         if (savedScale != null) {
            normalizedScale.put(element.id(), clamp(savedScale, 50, 250));
         }

         if (this.customizedHudPositions.contains(element.id())) {
            customizedPositions.add(element.id());
         }
      }

      this.hudModules = normalizedModules;
      this.hudModuleX = normalizedX;
      this.hudModuleY = normalizedY;
      this.hudModuleScale = normalizedScale;
      this.customizedHudPositions = new ArrayList(customizedPositions);
      if (this.hudPanelsEnabled == null) {
         this.hudPanelsEnabled = true;
      }

      this.hudPanelAlpha = clamp(this.hudPanelAlpha, 0, 240);
      this.hudAccentColor &= 16777215;
      this.hudTextColor &= 16777215;
      if (this.potionHudShowDuration == null) {
         this.potionHudShowDuration = true;
      }

      if (this.armorHudShowDurability == null) {
         this.armorHudShowDurability = true;
      }

      if (this.inventoryHudShowHotbar == null) {
         this.inventoryHudShowHotbar = false;
      }

      if (this.navigationHudShowDirection == null) {
         this.navigationHudShowDirection = true;
      }

      if (this.navigationHudShowBiome == null) {
         this.navigationHudShowBiome = false;
      }

      if (this.sessionHudShowDistance == null) {
         this.sessionHudShowDistance = true;
      }

      if (this.sessionHudShowPing == null) {
         this.sessionHudShowPing = true;
      }

      if (this.sessionHudShowFps == null) {
         this.sessionHudShowFps = true;
      }

      this.targetHudTimeoutSeconds = clamp(this.targetHudTimeoutSeconds, 1, 20);
      if (this.targetHudShowDistance == null) {
         this.targetHudShowDistance = true;
      }

      if (this.targetHudShowArmor == null) {
         this.targetHudShowArmor = true;
      }

      if (this.targetHudShowHead == null) {
         this.targetHudShowHead = true;
      }

      this.targetHudColor &= 16777215;
      if (this.targetHudRainbow == null) {
         this.targetHudRainbow = false;
      }

      this.targetHudRainbowSpeed = clamp(this.targetHudRainbowSpeed, 1, 10);
      if (this.cpsHudRightButton == null) {
         this.cpsHudRightButton = true;
      }

      if (this.eventTimerHideResponses == null) {
         this.eventTimerHideResponses = true;
      }

      if (this.eventTimerTimeOffset == null) {
         this.eventTimerTimeOffset = 0;
      }

      if (this.auctionAlertEnabled == null) {
         this.auctionAlertEnabled = false;
      }

      if (this.auctionAlertSound == null) {
         this.auctionAlertSound = NotificationType.PLING;
      }

      this.auctionAlertVolume = clamp(this.auctionAlertVolume, 0, 100);
      this.auctionAlertCooldownTicks = clamp(this.auctionAlertCooldownTicks, 5, 200);
      if (this.auctionAlertNotification == null) {
         this.auctionAlertNotification = true;
      }

      if (this.notificationsEnabled == null) {
         this.notificationsEnabled = true;
      }

      this.notificationDurationSeconds = clamp(this.notificationDurationSeconds, 2, 10);
      this.notificationAccentColor &= 16777215;
      if (this.itemEspEnabled == null) {
         this.itemEspEnabled = false;
      }

      this.itemEspScale = clamp(this.itemEspScale, 75, 400);
      if (this.itemEspHighlightEnabled == null) {
         this.itemEspHighlightEnabled = true;
      }

      this.itemEspColor &= 16777215;
      if (this.itemEspRainbow == null) {
         this.itemEspRainbow = false;
      }

      this.itemEspRainbowSpeed = clamp(this.itemEspRainbowSpeed, 1, 10);
      this.itemEspLineWidth = clamp(this.itemEspLineWidth, 1, 10);
      this.itemEspFillAlpha = clamp(this.itemEspFillAlpha, 0, 180);
      this.itemEspMaxDistance = clamp(this.itemEspMaxDistance, 4, 128);
      if (this.itemEspShowName == null) {
         this.itemEspShowName = true;
      }

      if (this.itemEspFilterMode == null) {
         this.itemEspFilterMode = ListMode.BLACKLIST;
      }

      if (this.itemEspItemIds == null) {
         this.itemEspItemIds = new ArrayList();
      }

      LinkedHashSet<String> itemIds = new LinkedHashSet();
      Iterator itemIdIterator = this.itemEspItemIds.iterator();

      while(itemIdIterator.hasNext()) {
         String id = (String)itemIdIterator.next();
         if (id != null) {
            String cleanId = id.trim().toLowerCase(Locale.ROOT);
            if (cleanId.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
               itemIds.add(cleanId);
            }
         }
      }

      this.itemEspItemIds = new ArrayList(itemIds);
      if (this.damageTintEnabled == null) {
         this.damageTintEnabled = false;
      }

      if (this.damageTintMode == null) {
         this.damageTintMode = EffectType.VIGNETTE;
      }

      this.damageTintColor &= 16777215;
      this.damageTintAlpha = clamp(this.damageTintAlpha, 0, 220);
      this.damageTintDurationTicks = clamp(this.damageTintDurationTicks, 2, 40);
      this.damageTintPulseSpeed = clamp(this.damageTintPulseSpeed, 1, 10);
      if (this.swingAnimationEnabled == null) {
         this.swingAnimationEnabled = false;
      }

      if (this.swingAnimationMode == null) {
         this.swingAnimationMode = AttackAnimation.SLIDE;
      }

      this.swingAnimationStrength = clamp(this.swingAnimationStrength, 10, 250);
      this.swingAnimationSpeed = clamp(this.swingAnimationSpeed, 25, 250);
      if (this.swingAnimationOffhand == null) {
         this.swingAnimationOffhand = false;
      }

      if (this.blockOverlayEnabled == null) {
         this.blockOverlayEnabled = false;
      }

      this.blockOverlayColor &= 16777215;
      if (this.blockOverlayRainbow == null) {
         this.blockOverlayRainbow = false;
      }

      this.blockOverlayRainbowSpeed = clamp(this.blockOverlayRainbowSpeed, 1, 10);
      this.blockOverlayLineWidth = clamp(this.blockOverlayLineWidth, 1, 10);
      if (this.blockOverlayFillEnabled == null) {
         this.blockOverlayFillEnabled = true;
      }

      this.blockOverlayFillAlpha = clamp(this.blockOverlayFillAlpha, 0, 180);
      this.blockOverlayExpand = clamp(this.blockOverlayExpand, 0, 20);
      if (this.blockOverlayHideVanilla == null) {
         this.blockOverlayHideVanilla = false;
      }

      if (this.breakProgressEnabled == null) {
         this.breakProgressEnabled = false;
      }

      if (this.breakProgressMode == null) {
         this.breakProgressMode = ProgressStyle.COMBINED;
      }

      this.breakProgressColor &= 16777215;
      if (this.breakProgressRainbow == null) {
         this.breakProgressRainbow = false;
      }

      this.breakProgressRainbowSpeed = clamp(this.breakProgressRainbowSpeed, 1, 10);
      this.breakProgressScale = clamp(this.breakProgressScale, 50, 250);
      if (this.breakProgressShowPercent == null) {
         this.breakProgressShowPercent = true;
      }

      this.breakProgressX = clamp(this.breakProgressX, -1000, 1000);
      this.breakProgressY = clamp(this.breakProgressY, -1000, 1000);
      if (this.chinaHatEnabled == null) {
         this.chinaHatEnabled = false;
      }

      this.chinaHatColor &= 16777215;
      if (this.chinaHatRainbow == null) {
         this.chinaHatRainbow = true;
      }

      this.chinaHatRainbowSpeed = clamp(this.chinaHatRainbowSpeed, 1, 10);
      this.chinaHatAlpha = clamp(this.chinaHatAlpha, 0, 220);
      this.chinaHatRadius = clamp(this.chinaHatRadius, 35, 140);
      this.chinaHatHeight = clamp(this.chinaHatHeight, 8, 80);
      this.chinaHatSegments = clamp(this.chinaHatSegments, 12, 96);
      if (this.chinaHatOutline == null) {
         this.chinaHatOutline = true;
      }

      if (this.skyTintEnabled == null) {
         this.skyTintEnabled = false;
      }

      this.skyTintColor &= 16777215;
      this.skyTintAlpha = clamp(this.skyTintAlpha, 0, 255);
      if (this.fogColorEnabled == null) {
         this.fogColorEnabled = false;
      }

      this.fogColor &= 16777215;
      this.fogBlend = clamp(this.fogBlend, 0, 100);
      if (this.customCloudsEnabled == null) {
         this.customCloudsEnabled = false;
      }

      if (this.customCloudsReplaceVanilla == null) {
         this.customCloudsReplaceVanilla = true;
      }

      this.customCloudColor &= 16777215;
      this.customCloudSecondColor &= 16777215;
      this.customCloudAlpha = clamp(this.customCloudAlpha, 0, 255);
      this.customCloudHeight = clamp(this.customCloudHeight, 60, 260);
      this.customCloudSpeed = clamp(this.customCloudSpeed, 0, 10);
      this.customCloudDensity = clamp(this.customCloudDensity, 10, 100);
      if (this.customCloudStyle == null) {
         this.customCloudStyle = CloudType.MIXED;
      }

      this.customCloudThickness = clamp(this.customCloudThickness, 1, 32);
      this.customCloudScale = clamp(this.customCloudScale, 40, 240);
      this.customCloudDetail = clamp(this.customCloudDetail, 1, 4);
      this.customCloudShadow = clamp(this.customCloudShadow, 0, 100);
      this.customCloudWindAngle = Math.floorMod(this.customCloudWindAngle, 360);
      if (this.customSunEnabled == null) {
         this.customSunEnabled = false;
      }

      this.customSunColor &= 16777215;
      this.customSunAlpha = clamp(this.customSunAlpha, 0, 255);
      this.customSunSize = clamp(this.customSunSize, 12, 100);
      if (this.customSunShape == null) {
         this.customSunShape = ShapeType.CIRCLE;
      }

      if (this.customSunRainbow == null) {
         this.customSunRainbow = false;
      }

      this.customSunRainbowSpeed = clamp(this.customSunRainbowSpeed, 1, 10);
      if (this.customMoonEnabled == null) {
         this.customMoonEnabled = false;
      }

      this.customMoonColor &= 16777215;
      this.customMoonAlpha = clamp(this.customMoonAlpha, 0, 255);
      this.customMoonSize = clamp(this.customMoonSize, 12, 100);
      if (this.customMoonShape == null) {
         this.customMoonShape = ShapeType.CIRCLE;
      }

      if (this.customStarsEnabled == null) {
         this.customStarsEnabled = false;
      }

      this.customStarsColor &= 16777215;
      this.customStarsSecondColor &= 16777215;
      this.customStarsAlpha = clamp(this.customStarsAlpha, 0, 255);
      this.customStarsCount = clamp(this.customStarsCount, 20, 400);
      this.customStarsSize = clamp(this.customStarsSize, 1, 6);
      if (this.customStarsTwinkle == null) {
         this.customStarsTwinkle = true;
      }

      if (this.jumpVisualEnabled == null) {
         this.jumpVisualEnabled = false;
      }

      if (this.landingWaveEnabled == null) {
         this.landingWaveEnabled = false;
      }

      if (this.movementTrailEnabled == null) {
         this.movementTrailEnabled = false;
      }

      this.movementEffectsColor &= 16777215;
      if (this.movementEffectsRainbow == null) {
         this.movementEffectsRainbow = false;
      }

      this.movementEffectsRainbowSpeed = clamp(this.movementEffectsRainbowSpeed, 1, 10);
      if (this.movementWaveShape == null) {
         this.movementWaveShape = ShapeType2.CIRCLE;
      }

      this.jumpVisualRadius = clamp(this.jumpVisualRadius, 40, 400);
      this.jumpVisualDurationTicks = clamp(this.jumpVisualDurationTicks, 4, 60);
      this.landingWaveRadius = clamp(this.landingWaveRadius, 80, 800);
      this.landingWaveDurationTicks = clamp(this.landingWaveDurationTicks, 6, 80);
      this.landingWaveRings = clamp(this.landingWaveRings, 1, 6);
      this.movementEffectsLineWidth = clamp(this.movementEffectsLineWidth, 1, 8);
      this.movementTrailSize = clamp(this.movementTrailSize, 5, 80);
      this.movementTrailDurationTicks = clamp(this.movementTrailDurationTicks, 4, 40);
      this.movementTrailIntervalTicks = clamp(this.movementTrailIntervalTicks, 1, 10);
      if (this.customCrosshairEnabled == null) {
         this.customCrosshairEnabled = false;
      }

      this.customCrosshairColor &= 16777215;
      if (this.customCrosshairRainbow == null) {
         this.customCrosshairRainbow = false;
      }

      this.customCrosshairRainbowSpeed = clamp(this.customCrosshairRainbowSpeed, 1, 10);
      this.customCrosshairSize = clamp(this.customCrosshairSize, 2, 20);
      this.customCrosshairGap = clamp(this.customCrosshairGap, 0, 12);
      this.customCrosshairThickness = clamp(this.customCrosshairThickness, 1, 5);
      if (this.customCrosshairDot == null) {
         this.customCrosshairDot = true;
      }

      if (this.customCrosshairOutline == null) {
         this.customCrosshairOutline = true;
      }

      if (this.customCrosshairDynamic == null) {
         this.customCrosshairDynamic = false;
      }

      if (this.minimapEnabled == null) {
         this.minimapEnabled = false;
      }

      this.minimapSize = clamp(this.minimapSize, 80, 220);
      this.minimapRange = clamp(this.minimapRange, 12, 64);
      this.minimapOpacity = clamp(this.minimapOpacity, 80, 255);
      if (this.minimapRotate == null) {
         this.minimapRotate = true;
      }

      if (this.minimapShowEntities == null) {
         this.minimapShowEntities = true;
      }

      if (this.minimapShowCoordinates == null) {
         this.minimapShowCoordinates = true;
      }

      this.minimapPassiveColor &= 16777215;
      this.minimapHostileColor &= 16777215;
      this.minimapPlayerColor &= 16777215;
      if (this.firefliesEnabled == null) {
         this.firefliesEnabled = false;
      }

      this.firefliesColor &= 16777215;
      this.firefliesCount = clamp(this.firefliesCount, 8, 96);
      this.firefliesRadius = clamp(this.firefliesRadius, 6, 48);
      if (this.screenVignetteEnabled == null) {
         this.screenVignetteEnabled = false;
      }

      this.screenVignetteColor &= 16777215;
      this.screenVignetteAlpha = clamp(this.screenVignetteAlpha, 0, 180);
      if (this.screenScanlinesEnabled == null) {
         this.screenScanlinesEnabled = false;
      }

      this.screenScanlinesAlpha = clamp(this.screenScanlinesAlpha, 0, 80);
      if (this.screenGrainEnabled == null) {
         this.screenGrainEnabled = false;
      }

      this.screenGrainAlpha = clamp(this.screenGrainAlpha, 0, 80);
      if (this.screenLetterboxEnabled == null) {
         this.screenLetterboxEnabled = false;
      }

      this.screenLetterboxSize = clamp(this.screenLetterboxSize, 4, 80);
      if (this.playerModelsEnabled == null) {
         this.playerModelsEnabled = false;
      }

      this.playerModelId = normalizePlayerModelId(this.playerModelId);
      if (this.playerModelScope == null) {
         this.playerModelScope = VisibilityMode.SELF;
      }

      this.playerModelScale = clamp(this.playerModelScale, 25, 300);
      this.playerModelColor &= 16777215;
      this.playerModelSecondColor &= 16777215;
      this.playerModelOpacity = clamp(this.playerModelOpacity, 40, 255);
      if (this.playerModelRainbow == null) {
         this.playerModelRainbow = false;
      }

      this.playerModelRainbowSpeed = clamp(this.playerModelRainbowSpeed, 1, 10);
      if (this.playerModelSpin == null) {
         this.playerModelSpin = false;
      }

      if (this.playerModelBob == null) {
         this.playerModelBob = true;
      }

      if (this.playerModelShowNames == null) {
         this.playerModelShowNames = true;
      }

      this.tetrisHighScore = clamp(this.tetrisHighScore, 0, 999999999);
      this.runnerHighScore = clamp(this.runnerHighScore, 0, 999999999);
      this.snakeHighScore = clamp(this.snakeHighScore, 0, 999999999);
      if (this.arcadeHighScores == null) {
         this.arcadeHighScores = new LinkedHashMap();
      }

      LinkedHashMap<String, Integer> normalizedArcadeScores = new LinkedHashMap();
      Iterator scoreIterator = this.arcadeHighScores.entrySet().iterator();

      while(scoreIterator.hasNext()) {
         Entry<String, Integer> entry = (Entry)scoreIterator.next();
         String key = normalizeArcadeGameKey(entry.getKey());
         Integer value = entry.getValue();
         if (key != null && value != null) {
            normalizedArcadeScores.put(key, clamp(value, 0, 999999999));
         }
      }

      this.arcadeHighScores = normalizedArcadeScores;
   }

   public String auctionPriceInput() {
      return this.auctionPriceInput;
   }

   public void setAuctionPriceInput(String auctionPriceInput) {
      if (auctionPriceInput == null) {
         this.auctionPriceInput = "";
      } else {
         this.auctionPriceInput = auctionPriceInput.substring(0, Math.min(auctionPriceInput.length(), 32));
      }

   }

   public CountMode auctionPriceMode() {
      return this.auctionPriceMode;
   }

   public void setAuctionPriceMode(CountMode auctionPriceMode) {
      this.auctionPriceMode = auctionPriceMode == null ? CountMode.TOTAL : auctionPriceMode;
   }

   public boolean isSlotHighlighted(int slot) {
      return slot >= 0 && slot < 36 && this.highlightedSlots.contains(slot);
   }

   public void toggleHighlightedSlot(int slot) {
      if (slot >= 0 && slot < 36) {
         if (!this.highlightedSlots.remove(Integer.valueOf(slot))) {
            this.highlightedSlots.add(slot);
         }

      }
   }

   public void clearHighlightedSlots() {
      this.highlightedSlots.clear();
   }

   public List<Integer> highlightedSlots() {
      return Collections.unmodifiableList(this.highlightedSlots);
   }

   public ThemeStyle inventoryTheme() {
      return this.inventoryTheme;
   }

   public void setInventoryTheme(ThemeStyle inventoryTheme) {
      this.inventoryTheme = inventoryTheme == null ? ThemeStyle.VANILLA : inventoryTheme;
   }

   public boolean commandCorrectionEnabled() {
      return Boolean.TRUE.equals(this.commandCorrectionEnabled);
   }

   public void setCommandCorrectionEnabled(boolean commandCorrectionEnabled) {
      this.commandCorrectionEnabled = commandCorrectionEnabled;
   }

   public boolean russianCommandsEnabled() {
      return Boolean.TRUE.equals(this.russianCommandsEnabled);
   }

   public void setRussianCommandsEnabled(boolean russianCommandsEnabled) {
      this.russianCommandsEnabled = russianCommandsEnabled;
   }

   public boolean blurEnabled() {
      return Boolean.TRUE.equals(this.blurEnabled);
   }

   public void setBlurEnabled(boolean blurEnabled) {
      this.blurEnabled = blurEnabled;
   }

   public int blurStrength() {
      return this.blurStrength;
   }

   public void setBlurStrength(int blurStrength) {
      this.blurStrength = clamp(blurStrength, 1, 10);
   }

   public boolean blurInventoryEnabled() {
      return Boolean.TRUE.equals(this.blurInventoryEnabled);
   }

   public void setBlurInventoryEnabled(boolean enabled) {
      this.blurInventoryEnabled = enabled;
   }

   public int blurInventoryStrength() {
      return this.blurInventoryStrength;
   }

   public void setBlurInventoryStrength(int strength) {
      this.blurInventoryStrength = clamp(strength, 1, 10);
   }

   public boolean blurContainerEnabled() {
      return Boolean.TRUE.equals(this.blurContainerEnabled);
   }

   public void setBlurContainerEnabled(boolean enabled) {
      this.blurContainerEnabled = enabled;
   }

   public int blurContainerStrength() {
      return this.blurContainerStrength;
   }

   public void setBlurContainerStrength(int strength) {
      this.blurContainerStrength = clamp(strength, 1, 10);
   }

   public boolean blurCraftingEnabled() {
      return Boolean.TRUE.equals(this.blurCraftingEnabled);
   }

   public void setBlurCraftingEnabled(boolean enabled) {
      this.blurCraftingEnabled = enabled;
   }

   public int blurCraftingStrength() {
      return this.blurCraftingStrength;
   }

   public void setBlurCraftingStrength(int strength) {
      this.blurCraftingStrength = clamp(strength, 1, 10);
   }

   public boolean itemScrollerEnabled() {
      return Boolean.TRUE.equals(this.itemScrollerEnabled);
   }

   public void setItemScrollerEnabled(boolean enabled) {
      this.itemScrollerEnabled = enabled;
   }

   public boolean fullBrightEnabled() {
      return Boolean.TRUE.equals(this.fullBrightEnabled);
   }

   public void setFullBrightEnabled(boolean enabled) {
      this.fullBrightEnabled = enabled;
   }

   public double fullBrightGamma() {
      return 1000.0D;
   }

   public boolean noFireEnabled() {
      return Boolean.TRUE.equals(this.noFireEnabled);
   }

   public void setNoFireEnabled(boolean enabled) {
      this.noFireEnabled = enabled;
   }

   public boolean antiShakeEnabled() {
      return Boolean.TRUE.equals(this.antiShakeEnabled);
   }

   public void setAntiShakeEnabled(boolean enabled) {
      this.antiShakeEnabled = enabled;
   }

   public boolean toolsHpHelperEnabled() {
      return Boolean.TRUE.equals(this.toolsHpHelperEnabled);
   }

   public void setToolsHpHelperEnabled(boolean enabled) {
      this.toolsHpHelperEnabled = enabled;
   }

   public int toolsHpThreshold() {
      return this.toolsHpThreshold;
   }

   public void setToolsHpThreshold(int threshold) {
      this.toolsHpThreshold = clamp(threshold, 1, 200);
   }

   public boolean armorHpHelperEnabled() {
      return Boolean.TRUE.equals(this.armorHpHelperEnabled);
   }

   public void setArmorHpHelperEnabled(boolean enabled) {
      this.armorHpHelperEnabled = enabled;
   }

   public int armorHpThreshold() {
      return this.armorHpThreshold;
   }

   public void setArmorHpThreshold(int threshold) {
      this.armorHpThreshold = clamp(threshold, 1, 200);
   }

   public boolean customHitboxEnabled() {
      return Boolean.TRUE.equals(this.customHitboxEnabled);
   }

   public void setCustomHitboxEnabled(boolean enabled) {
      this.customHitboxEnabled = enabled;
   }

   public int hitboxColor() {
      return this.hitboxColor & 16777215;
   }

   public void setHitboxColor(int hitboxColor) {
      this.hitboxColor = hitboxColor & 16777215;
   }

   public boolean hitboxRainbow() {
      return Boolean.TRUE.equals(this.hitboxRainbow);
   }

   public void setHitboxRainbow(boolean enabled) {
      this.hitboxRainbow = enabled;
   }

   public int hitboxRainbowSpeed() {
      return this.hitboxRainbowSpeed;
   }

   public void setHitboxRainbowSpeed(int speed) {
      this.hitboxRainbowSpeed = clamp(speed, 1, 10);
   }

   public int hitboxLineWidth() {
      return this.hitboxLineWidth;
   }

   public void setHitboxLineWidth(int width) {
      this.hitboxLineWidth = clamp(width, 1, 10);
   }

   public boolean hitboxFillEnabled() {
      return Boolean.TRUE.equals(this.hitboxFillEnabled);
   }

   public void setHitboxFillEnabled(boolean enabled) {
      this.hitboxFillEnabled = enabled;
   }

   public int hitboxFillAlpha() {
      return this.hitboxFillAlpha;
   }

   public void setHitboxFillAlpha(int alpha) {
      this.hitboxFillAlpha = clamp(alpha, 0, 255);
   }

   public AnimationDirection hitboxFlowMode() {
      return this.hitboxFlowMode;
   }

   public void setHitboxFlowMode(AnimationDirection flowMode) {
      this.hitboxFlowMode = flowMode == null ? AnimationDirection.SMOOTH : flowMode;
   }

   public boolean friendHitboxEnabled() {
      return Boolean.TRUE.equals(this.friendHitboxEnabled);
   }

   public void setFriendHitboxEnabled(boolean enabled) {
      this.friendHitboxEnabled = enabled;
   }

   public int friendHitboxColor() {
      return this.friendHitboxColor & 16777215;
   }

   public void setFriendHitboxColor(int color) {
      this.friendHitboxColor = color & 16777215;
   }

   public boolean friendHitboxRainbow() {
      return Boolean.TRUE.equals(this.friendHitboxRainbow);
   }

   public void setFriendHitboxRainbow(boolean enabled) {
      this.friendHitboxRainbow = enabled;
   }

   public int friendHitboxRainbowSpeed() {
      return this.friendHitboxRainbowSpeed;
   }

   public void setFriendHitboxRainbowSpeed(int speed) {
      this.friendHitboxRainbowSpeed = clamp(speed, 1, 10);
   }

   public int friendHitboxLineWidth() {
      return this.friendHitboxLineWidth;
   }

   public void setFriendHitboxLineWidth(int width) {
      this.friendHitboxLineWidth = clamp(width, 1, 10);
   }

   public boolean friendHitboxFillEnabled() {
      return Boolean.TRUE.equals(this.friendHitboxFillEnabled);
   }

   public void setFriendHitboxFillEnabled(boolean enabled) {
      this.friendHitboxFillEnabled = enabled;
   }

   public int friendHitboxFillAlpha() {
      return this.friendHitboxFillAlpha;
   }

   public void setFriendHitboxFillAlpha(int alpha) {
      this.friendHitboxFillAlpha = clamp(alpha, 0, 255);
   }

   public AnimationDirection friendHitboxFlowMode() {
      return this.friendHitboxFlowMode;
   }

   public void setFriendHitboxFlowMode(AnimationDirection flowMode) {
      this.friendHitboxFlowMode = flowMode == null ? AnimationDirection.SMOOTH : flowMode;
   }

   public boolean markersEnabled() {
      return Boolean.TRUE.equals(this.markersEnabled);
   }

   public void setMarkersEnabled(boolean markersEnabled) {
      this.markersEnabled = markersEnabled;
   }

   public List<LabelSettings> markers() {
      return this.markers;
   }

   public List<String> friends() {
      return Collections.unmodifiableList(this.friends);
   }

   public boolean addFriend(String name) {
      if (name == null) {
         return false;
      } else {
         String cleanName = name.trim();
         if (cleanName.matches("[A-Za-z0-9_]{1,16}") && !this.isFriend(cleanName)) {
            this.friends.add(cleanName);
            return true;
         } else {
            return false;
         }
      }
   }

   public boolean removeFriend(String name) {
      for(int index = 0; index < this.friends.size(); ++index) {
         if (this.friends.get(index).equalsIgnoreCase(name)) {
            this.friends.remove(index);
            return true;
         }
      }

      return false;
   }

   public boolean isFriend(String name) {
      if (name == null) {
         return false;
      } else {
         Iterator friendIterator = this.friends.iterator();

         String friend;
         do {
            if (!friendIterator.hasNext()) {
               return false;
            }

            friend = (String)friendIterator.next();
         } while(!friend.equalsIgnoreCase(name));

         return true;
      }
   }

   public boolean friendsHudEnabled() {
      return Boolean.TRUE.equals(this.friendsHudEnabled);
   }

   public void setFriendsHudEnabled(boolean friendsHudEnabled) {
      this.friendsHudEnabled = friendsHudEnabled;
   }

   public boolean friendNameHighlightEnabled() {
      return Boolean.TRUE.equals(this.friendNameHighlightEnabled);
   }

   public void setFriendNameHighlightEnabled(boolean enabled) {
      this.friendNameHighlightEnabled = enabled;
   }

   public int friendNameColor() {
      return this.friendNameColor & 16777215;
   }

   public void setFriendNameColor(int color) {
      this.friendNameColor = color & 16777215;
   }

   public boolean friendAutoTpAcceptEnabled() {
      return Boolean.TRUE.equals(this.friendAutoTpAcceptEnabled);
   }

   public void setFriendAutoTpAcceptEnabled(boolean enabled) {
      this.friendAutoTpAcceptEnabled = enabled;
   }

   public boolean noParticlesEnabled() {
      return Boolean.TRUE.equals(this.noParticlesEnabled);
   }

   public void setNoParticlesEnabled(boolean enabled) {
      this.noParticlesEnabled = enabled;
   }

   public boolean friendMarkersEnabled() {
      return Boolean.TRUE.equals(this.friendMarkersEnabled);
   }

   public void setFriendMarkersEnabled(boolean enabled) {
      this.friendMarkersEnabled = enabled;
   }

   public int friendMarkerRadius() {
      return this.friendMarkerRadius;
   }

   public void setFriendMarkerRadius(int radius) {
      this.friendMarkerRadius = clamp(radius, 20, 140);
   }

   public boolean friendMarkerHealthColorEnabled() {
      return Boolean.TRUE.equals(this.friendMarkerHealthColorEnabled);
   }

   public void setFriendMarkerHealthColorEnabled(boolean enabled) {
      this.friendMarkerHealthColorEnabled = enabled;
   }

   public int healthGradientLow() {
      return this.healthGradientLow;
   }

   public void setHealthGradientLow(int healthGradientLow) {
      this.healthGradientLow = clamp(healthGradientLow, 1, Math.max(1, this.healthGradientHigh - 1));
   }

   public int healthGradientHigh() {
      return this.healthGradientHigh;
   }

   public void setHealthGradientHigh(int healthGradientHigh) {
      this.healthGradientHigh = clamp(healthGradientHigh, this.healthGradientLow + 1, 80);
   }

   public int healthGradientLowColor() {
      return this.healthGradientLowColor & 16777215;
   }

   public void setHealthGradientLowColor(int color) {
      this.healthGradientLowColor = color & 16777215;
   }

   public int healthGradientHighColor() {
      return this.healthGradientHighColor & 16777215;
   }

   public void setHealthGradientHighColor(int color) {
      this.healthGradientHighColor = color & 16777215;
   }

   public boolean hitboxHealthColorEnabled() {
      return Boolean.TRUE.equals(this.hitboxHealthColorEnabled);
   }

   public void setHitboxHealthColorEnabled(boolean enabled) {
      this.hitboxHealthColorEnabled = enabled;
   }

   public boolean friendHitboxHealthColorEnabled() {
      return Boolean.TRUE.equals(this.friendHitboxHealthColorEnabled);
   }

   public void setFriendHitboxHealthColorEnabled(boolean enabled) {
      this.friendHitboxHealthColorEnabled = enabled;
   }

   public List<MacroEntry> chatBinds() {
      return this.chatBinds;
   }

   public boolean hudEnabled() {
      return Boolean.TRUE.equals(this.hudEnabled);
   }

   public void setHudEnabled(boolean hudEnabled) {
      this.hudEnabled = hudEnabled;
   }

   public HorizontalSide hudSide() {
      return this.hudSide;
   }

   public void setHudSide(HorizontalSide hudSide) {
      this.hudSide = hudSide == null ? HorizontalSide.LEFT : hudSide;
   }

   public boolean hudNameEnabled() {
      return Boolean.TRUE.equals(this.hudNameEnabled);
   }

   public void setHudNameEnabled(boolean enabled) {
      this.hudNameEnabled = enabled;
   }

   public String hudNameText() {
      return this.hudNameText;
   }

   public void setHudNameText(String text) {
      this.hudNameText = text == null ? "" : text.substring(0, Math.min(32, text.length()));
   }

   public int hudNameScale() {
      return this.hudNameScale;
   }

   public void setHudNameScale(int scale) {
      this.hudNameScale = clamp(scale, 50, 300);
   }

   public ColorMode hudNameColorMode() {
      return this.hudNameColorMode;
   }

   public void setHudNameColorMode(ColorMode hudNameColorMode) {
      this.hudNameColorMode = hudNameColorMode == null ? ColorMode.SOLID : hudNameColorMode;
   }

   public int hudNameColor() {
      return this.hudNameColor & 16777215;
   }

   public void setHudNameColor(int color) {
      this.hudNameColor = color & 16777215;
   }

   public int hudNameSecondColor() {
      return this.hudNameSecondColor & 16777215;
   }

   public void setHudNameSecondColor(int color) {
      this.hudNameSecondColor = color & 16777215;
   }

   public AnimationDirection hudNameFlowMode() {
      return this.hudNameFlowMode;
   }

   public void setHudNameFlowMode(AnimationDirection hudNameFlowMode) {
      this.hudNameFlowMode = hudNameFlowMode == null ? AnimationDirection.SMOOTH : hudNameFlowMode;
   }

   public int hudNameRainbowSpeed() {
      return this.hudNameRainbowSpeed;
   }

   public void setHudNameRainbowSpeed(int speed) {
      this.hudNameRainbowSpeed = clamp(speed, 1, 10);
   }

   public boolean hudFeaturesEnabled() {
      return Boolean.TRUE.equals(this.hudFeaturesEnabled);
   }

   public void setHudFeaturesEnabled(boolean enabled) {
      this.hudFeaturesEnabled = enabled;
   }

   public int hudFeaturesScale() {
      return this.hudFeaturesScale;
   }

   public void setHudFeaturesScale(int scale) {
      this.hudFeaturesScale = clamp(scale, 50, 250);
   }

   public ColorMode hudFeaturesColorMode() {
      return this.hudFeaturesColorMode;
   }

   public void setHudFeaturesColorMode(ColorMode hudFeaturesColorMode) {
      this.hudFeaturesColorMode = hudFeaturesColorMode == null ? ColorMode.SOLID : hudFeaturesColorMode;
   }

   public int hudFeaturesColor() {
      return this.hudFeaturesColor & 16777215;
   }

   public void setHudFeaturesColor(int color) {
      this.hudFeaturesColor = color & 16777215;
   }

   public int hudFeaturesSecondColor() {
      return this.hudFeaturesSecondColor & 16777215;
   }

   public void setHudFeaturesSecondColor(int color) {
      this.hudFeaturesSecondColor = color & 16777215;
   }

   public AnimationDirection hudFeaturesFlowMode() {
      return this.hudFeaturesFlowMode;
   }

   public void setHudFeaturesFlowMode(AnimationDirection hudFeaturesFlowMode) {
      this.hudFeaturesFlowMode = hudFeaturesFlowMode == null ? AnimationDirection.SMOOTH : hudFeaturesFlowMode;
   }

   public int hudFeaturesRainbowSpeed() {
      return this.hudFeaturesRainbowSpeed;
   }

   public void setHudFeaturesRainbowSpeed(int speed) {
      this.hudFeaturesRainbowSpeed = clamp(speed, 1, 10);
   }

   public boolean handViewEnabled() {
      return Boolean.TRUE.equals(this.handViewEnabled);
   }

   public void setHandViewEnabled(boolean handViewEnabled) {
      this.handViewEnabled = handViewEnabled;
   }

   public int mainHandScale() {
      return this.mainHandScale;
   }

   public void setMainHandScale(int mainHandScale) {
      this.mainHandScale = clamp(mainHandScale, 25, 250);
   }

   public int mainHandX() {
      return this.mainHandX;
   }

   public void setMainHandX(int mainHandX) {
      this.mainHandX = clamp(mainHandX, -200, 200);
   }

   public int mainHandY() {
      return this.mainHandY;
   }

   public void setMainHandY(int mainHandY) {
      this.mainHandY = clamp(mainHandY, -200, 200);
   }

   public int mainHandZ() {
      return this.mainHandZ;
   }

   public void setMainHandZ(int mainHandZ) {
      this.mainHandZ = clamp(mainHandZ, -200, 200);
   }

   public int offHandScale() {
      return this.offHandScale;
   }

   public void setOffHandScale(int offHandScale) {
      this.offHandScale = clamp(offHandScale, 25, 250);
   }

   public int offHandX() {
      return this.offHandX;
   }

   public void setOffHandX(int offHandX) {
      this.offHandX = clamp(offHandX, -200, 200);
   }

   public int offHandY() {
      return this.offHandY;
   }

   public void setOffHandY(int offHandY) {
      this.offHandY = clamp(offHandY, -200, 200);
   }

   public int offHandZ() {
      return this.offHandZ;
   }

   public void setOffHandZ(int offHandZ) {
      this.offHandZ = clamp(offHandZ, -200, 200);
   }

   public boolean chatGuardEnabled() {
      return Boolean.TRUE.equals(this.chatGuardEnabled);
   }

   public void setChatGuardEnabled(boolean enabled) {
      this.chatGuardEnabled = enabled;
   }

   public boolean chatGuardCapsEnabled() {
      return Boolean.TRUE.equals(this.chatGuardCapsEnabled);
   }

   public void setChatGuardCapsEnabled(boolean enabled) {
      this.chatGuardCapsEnabled = enabled;
   }

   public int chatGuardCapsPercent() {
      return this.chatGuardCapsPercent;
   }

   public void setChatGuardCapsPercent(int percent) {
      this.chatGuardCapsPercent = clamp(percent, 10, 100);
   }

   public boolean chatGuardRepeatedSymbolsEnabled() {
      return Boolean.TRUE.equals(this.chatGuardRepeatedSymbolsEnabled);
   }

   public void setChatGuardRepeatedSymbolsEnabled(boolean enabled) {
      this.chatGuardRepeatedSymbolsEnabled = enabled;
   }

   public int chatGuardRepeatedSymbolsLimit() {
      return this.chatGuardRepeatedSymbolsLimit;
   }

   public void setChatGuardRepeatedSymbolsLimit(int limit) {
      this.chatGuardRepeatedSymbolsLimit = clamp(limit, 3, 20);
   }

   public boolean chatGuardVisibleFloodEnabled() {
      return Boolean.TRUE.equals(this.chatGuardVisibleFloodEnabled);
   }

   public void setChatGuardVisibleFloodEnabled(boolean enabled) {
      this.chatGuardVisibleFloodEnabled = enabled;
   }

   public int chatGuardVisibleCopies() {
      return this.chatGuardVisibleCopies;
   }

   public void setChatGuardVisibleCopies(int copies) {
      this.chatGuardVisibleCopies = clamp(copies, 1, 5);
   }

   public boolean chatGuardTimedFloodEnabled() {
      return Boolean.TRUE.equals(this.chatGuardTimedFloodEnabled);
   }

   public void setChatGuardTimedFloodEnabled(boolean enabled) {
      this.chatGuardTimedFloodEnabled = enabled;
   }

   public int chatGuardTimedCopies() {
      return this.chatGuardTimedCopies;
   }

   public void setChatGuardTimedCopies(int copies) {
      this.chatGuardTimedCopies = clamp(copies, 1, 10);
   }

   public int chatGuardTimedSeconds() {
      return this.chatGuardTimedSeconds;
   }

   public void setChatGuardTimedSeconds(int seconds) {
      this.chatGuardTimedSeconds = clamp(seconds, 1, 300);
   }

   public boolean chatGuardCommandCooldownEnabled() {
      return Boolean.TRUE.equals(this.chatGuardCommandCooldownEnabled);
   }

   public void setChatGuardCommandCooldownEnabled(boolean enabled) {
      this.chatGuardCommandCooldownEnabled = enabled;
   }

   public int chatGuardCommandCooldownTicks() {
      return this.chatGuardCommandCooldownTicks;
   }

   public void setChatGuardCommandCooldownTicks(int ticks) {
      this.chatGuardCommandCooldownTicks = clamp(ticks, 1, 100);
   }

   public boolean chatCleanerEnabled() {
      return Boolean.TRUE.equals(this.chatCleanerEnabled);
   }

   public void setChatCleanerEnabled(boolean enabled) {
      this.chatCleanerEnabled = enabled;
   }

   public boolean chatCleanerDuels() {
      return Boolean.TRUE.equals(this.chatCleanerDuels);
   }

   public void setChatCleanerDuels(boolean enabled) {
      this.chatCleanerDuels = enabled;
   }

   public boolean chatCleanerKeys() {
      return Boolean.TRUE.equals(this.chatCleanerKeys);
   }

   public void setChatCleanerKeys(boolean enabled) {
      this.chatCleanerKeys = enabled;
   }

   public boolean chatCleanerRecruitment() {
      return Boolean.TRUE.equals(this.chatCleanerRecruitment);
   }

   public void setChatCleanerRecruitment(boolean enabled) {
      this.chatCleanerRecruitment = enabled;
   }

   public boolean chatCleanerAuctionSales() {
      return Boolean.TRUE.equals(this.chatCleanerAuctionSales);
   }

   public void setChatCleanerAuctionSales(boolean enabled) {
      this.chatCleanerAuctionSales = enabled;
   }

   public List<String> chatCleanerCustom() {
      return this.chatCleanerCustom;
   }

   public boolean addChatCleanerPhrase(String phrase) {
      if (phrase != null && !phrase.trim().isEmpty()) {
         String clean = phrase.trim();
         Iterator phraseIterator = this.chatCleanerCustom.iterator();

         do {
            if (!phraseIterator.hasNext()) {
               this.chatCleanerCustom.add(clean.substring(0, Math.min(80, clean.length())));
               return true;
            }
         } while(!((String)phraseIterator.next()).equalsIgnoreCase(clean));

         return false;
      } else {
         return false;
      }
   }

   public void removeChatCleanerPhrase(int index) {
      if (index >= 0 && index < this.chatCleanerCustom.size()) {
         this.chatCleanerCustom.remove(index);
      }

   }

   public boolean favoriteFeature(String featureId) {
      return featureId != null && this.favoriteFeatures.contains(featureId);
   }

   public void toggleFavoriteFeature(String featureId) {
      String key = normalizeFeatureKey(featureId);
      if (key != null) {
         if (!this.favoriteFeatures.remove(key)) {
            this.favoriteFeatures.add(key);
         }

      }
   }

   public List<String> favoriteFeatures() {
      return Collections.unmodifiableList(this.favoriteFeatures);
   }

   public Map<String, Integer> featureBinds() {
      return Collections.unmodifiableMap(this.featureBinds);
   }

   public int featureBind(String featureId) {
      Integer keyCode = this.featureBinds.get(featureId);
      return keyCode == null ? -1 : keyCode;
   }

   public void setFeatureBind(String featureId, int keyCode) {
      String key = normalizeFeatureKey(featureId);
      if (key != null) {
         this.featureBinds.remove(key);
         if (keyCode >= 0 && keyCode <= 512) {
            ArrayList<String> duplicates = new ArrayList();
            Iterator entryIterator = this.featureBinds.entrySet().iterator();

            while(entryIterator.hasNext()) {
               Entry<String, Integer> entry = (Entry)entryIterator.next();
               if (entry.getValue() != null && entry.getValue() == keyCode) {
                  duplicates.add(entry.getKey());
               }
            }

            Iterator duplicateIterator = duplicates.iterator();

            while(duplicateIterator.hasNext()) {
               String duplicate = (String)duplicateIterator.next();
               this.featureBinds.remove(duplicate);
            }

            this.featureBinds.put(key, keyCode);
         }
      }
   }

   public boolean legacyHudEnabled() {
      return false;
   }

   public boolean hudModuleEnabled(HudElement element) {
      if (element == null) {
         return false;
      } else {
         switch(element) {
         default:
            return Boolean.TRUE.equals(this.hudModules.get(element.id()));
         case SESSION:
         case TARGET:
         case INVENTORY:
         case POTIONS:
         case ARMOR:
            return Boolean.TRUE.equals(this.hudModules.get(element.id()));
         case MAIN:
            return this.hudEnabled();
         }
      }
   }

   public void setHudModuleEnabled(HudElement element, boolean enabled) {
      if (element != null) {
         if (element == HudElement.MAIN) {
            this.setHudEnabled(enabled);
         } else {
            this.hudModules.put(element.id(), enabled);
         }

      }
   }

   public int hudModuleX(HudElement element) {
      if (element == null) {
         return 0;
      } else {
         Integer value = this.hudModuleX.get(element.id());
         return value == null ? element.defaultX() : value;
      }
   }

   public int hudModuleY(HudElement element) {
      if (element == null) {
         return 0;
      } else {
         Integer value = this.hudModuleY.get(element.id());
         return value == null ? element.defaultY() : value;
      }
   }

   public int hudModuleScale(HudElement element) {
      if (element == null) {
         return 100;
      } else {
         Integer value = this.hudModuleScale.get(element.id());
         return value == null ? element.defaultScale() : value;
      }
   }

   public void setHudModulePosition(HudElement element, int x, int y) {
      if (element != null) {
         this.hudModuleX.put(element.id(), clamp(x, -4096, 4096));
         this.hudModuleY.put(element.id(), clamp(y, -4096, 4096));
         if (!this.customizedHudPositions.contains(element.id())) {
            this.customizedHudPositions.add(element.id());
         }

      }
   }

   public void resetHudModulePosition(HudElement element) {
      if (element != null) {
         this.hudModuleX.remove(element.id());
         this.hudModuleY.remove(element.id());
         this.customizedHudPositions.remove(element.id());
      }
   }

   public boolean hudPositionCustomized(HudElement element) {
      return element != null && this.customizedHudPositions.contains(element.id());
   }

   public void setHudModuleScale(HudElement element, int scale) {
      if (element != null) {
         this.hudModuleScale.put(element.id(), clamp(scale, 50, 250));
      }
   }

   public boolean hudPanelsEnabled() {
      return Boolean.TRUE.equals(this.hudPanelsEnabled);
   }

   public void setHudPanelsEnabled(boolean enabled) {
      this.hudPanelsEnabled = enabled;
   }

   public int hudPanelAlpha() {
      return this.hudPanelAlpha;
   }

   public void setHudPanelAlpha(int alpha) {
      this.hudPanelAlpha = clamp(alpha, 0, 240);
   }

   public int hudAccentColor() {
      return this.hudAccentColor & 16777215;
   }

   public void setHudAccentColor(int color) {
      this.hudAccentColor = color & 16777215;
   }

   public int hudTextColor() {
      return this.hudTextColor & 16777215;
   }

   public void setHudTextColor(int color) {
      this.hudTextColor = color & 16777215;
   }

   public boolean potionHudShowDuration() {
      return Boolean.TRUE.equals(this.potionHudShowDuration);
   }

   public void setPotionHudShowDuration(boolean enabled) {
      this.potionHudShowDuration = enabled;
   }

   public boolean armorHudShowDurability() {
      return Boolean.TRUE.equals(this.armorHudShowDurability);
   }

   public void setArmorHudShowDurability(boolean enabled) {
      this.armorHudShowDurability = enabled;
   }

   public boolean inventoryHudShowHotbar() {
      return Boolean.TRUE.equals(this.inventoryHudShowHotbar);
   }

   public void setInventoryHudShowHotbar(boolean enabled) {
      this.inventoryHudShowHotbar = enabled;
   }

   public boolean navigationHudShowDirection() {
      return Boolean.TRUE.equals(this.navigationHudShowDirection);
   }

   public void setNavigationHudShowDirection(boolean enabled) {
      this.navigationHudShowDirection = enabled;
   }

   public boolean navigationHudShowBiome() {
      return Boolean.TRUE.equals(this.navigationHudShowBiome);
   }

   public void setNavigationHudShowBiome(boolean enabled) {
      this.navigationHudShowBiome = enabled;
   }

   public boolean sessionHudShowDistance() {
      return Boolean.TRUE.equals(this.sessionHudShowDistance);
   }

   public void setSessionHudShowDistance(boolean enabled) {
      this.sessionHudShowDistance = enabled;
   }

   public boolean sessionHudShowPing() {
      return Boolean.TRUE.equals(this.sessionHudShowPing);
   }

   public void setSessionHudShowPing(boolean enabled) {
      this.sessionHudShowPing = enabled;
   }

   public boolean sessionHudShowFps() {
      return Boolean.TRUE.equals(this.sessionHudShowFps);
   }

   public void setSessionHudShowFps(boolean enabled) {
      this.sessionHudShowFps = enabled;
   }

   public int targetHudTimeoutSeconds() {
      return this.targetHudTimeoutSeconds;
   }

   public void setTargetHudTimeoutSeconds(int seconds) {
      this.targetHudTimeoutSeconds = clamp(seconds, 1, 20);
   }

   public boolean targetHudShowDistance() {
      return Boolean.TRUE.equals(this.targetHudShowDistance);
   }

   public void setTargetHudShowDistance(boolean enabled) {
      this.targetHudShowDistance = enabled;
   }

   public boolean targetHudShowArmor() {
      return Boolean.TRUE.equals(this.targetHudShowArmor);
   }

   public void setTargetHudShowArmor(boolean enabled) {
      this.targetHudShowArmor = enabled;
   }

   public boolean targetHudShowHead() {
      return Boolean.TRUE.equals(this.targetHudShowHead);
   }

   public void setTargetHudShowHead(boolean enabled) {
      this.targetHudShowHead = enabled;
   }

   public int targetHudColor() {
      return this.targetHudColor & 16777215;
   }

   public void setTargetHudColor(int color) {
      this.targetHudColor = color & 16777215;
   }

   public boolean targetHudRainbow() {
      return Boolean.TRUE.equals(this.targetHudRainbow);
   }

   public void setTargetHudRainbow(boolean enabled) {
      this.targetHudRainbow = enabled;
   }

   public int targetHudRainbowSpeed() {
      return this.targetHudRainbowSpeed;
   }

   public void setTargetHudRainbowSpeed(int speed) {
      this.targetHudRainbowSpeed = clamp(speed, 1, 10);
   }

   public boolean cpsHudRightButton() {
      return Boolean.TRUE.equals(this.cpsHudRightButton);
   }

   public void setCpsHudRightButton(boolean enabled) {
      this.cpsHudRightButton = enabled;
   }

   public boolean eventTimerHideResponses() {
      return Boolean.TRUE.equals(this.eventTimerHideResponses);
   }

   public void setEventTimerHideResponses(boolean enabled) {
      this.eventTimerHideResponses = enabled;
   }

   public int eventTimerTimeOffset() {
      return this.eventTimerTimeOffset == null ? 0 : this.eventTimerTimeOffset;
   }

   public void setEventTimerTimeOffset(int offset) {
      this.eventTimerTimeOffset = Math.max(-30000, Math.min(30000, offset));
   }

   public boolean auctionAlertEnabled() {
      return Boolean.TRUE.equals(this.auctionAlertEnabled);
   }

   public void setAuctionAlertEnabled(boolean enabled) {
      this.auctionAlertEnabled = enabled;
   }

   public NotificationType auctionAlertSound() {
      return this.auctionAlertSound;
   }

   public void setAuctionAlertSound(NotificationType sound) {
      this.auctionAlertSound = sound == null ? NotificationType.PLING : sound;
   }

   public int auctionAlertVolume() {
      return this.auctionAlertVolume;
   }

   public void setAuctionAlertVolume(int volume) {
      this.auctionAlertVolume = clamp(volume, 0, 100);
   }

   public int auctionAlertCooldownTicks() {
      return this.auctionAlertCooldownTicks;
   }

   public void setAuctionAlertCooldownTicks(int ticks) {
      this.auctionAlertCooldownTicks = clamp(ticks, 5, 200);
   }

   public boolean auctionAlertNotification() {
      return Boolean.TRUE.equals(this.auctionAlertNotification);
   }

   public void setAuctionAlertNotification(boolean enabled) {
      this.auctionAlertNotification = enabled;
   }

   public boolean notificationsEnabled() {
      return Boolean.TRUE.equals(this.notificationsEnabled);
   }

   public void setNotificationsEnabled(boolean enabled) {
      this.notificationsEnabled = enabled;
   }

   public int notificationDurationSeconds() {
      return this.notificationDurationSeconds;
   }

   public void setNotificationDurationSeconds(int seconds) {
      this.notificationDurationSeconds = clamp(seconds, 2, 10);
   }

   public int notificationAccentColor() {
      return this.notificationAccentColor & 16777215;
   }

   public void setNotificationAccentColor(int color) {
      this.notificationAccentColor = color & 16777215;
   }

   public boolean itemEspEnabled() {
      return Boolean.TRUE.equals(this.itemEspEnabled);
   }

   public void setItemEspEnabled(boolean enabled) {
      this.itemEspEnabled = enabled;
   }

   public int itemEspScale() {
      return this.itemEspScale;
   }

   public void setItemEspScale(int scale) {
      this.itemEspScale = clamp(scale, 75, 400);
   }

   public boolean itemEspHighlightEnabled() {
      return Boolean.TRUE.equals(this.itemEspHighlightEnabled);
   }

   public void setItemEspHighlightEnabled(boolean enabled) {
      this.itemEspHighlightEnabled = enabled;
   }

   public int itemEspColor() {
      return this.itemEspColor & 16777215;
   }

   public void setItemEspColor(int color) {
      this.itemEspColor = color & 16777215;
   }

   public boolean itemEspRainbow() {
      return Boolean.TRUE.equals(this.itemEspRainbow);
   }

   public void setItemEspRainbow(boolean enabled) {
      this.itemEspRainbow = enabled;
   }

   public int itemEspRainbowSpeed() {
      return this.itemEspRainbowSpeed;
   }

   public void setItemEspRainbowSpeed(int speed) {
      this.itemEspRainbowSpeed = clamp(speed, 1, 10);
   }

   public int itemEspLineWidth() {
      return this.itemEspLineWidth;
   }

   public void setItemEspLineWidth(int width) {
      this.itemEspLineWidth = clamp(width, 1, 10);
   }

   public int itemEspFillAlpha() {
      return this.itemEspFillAlpha;
   }

   public void setItemEspFillAlpha(int alpha) {
      this.itemEspFillAlpha = clamp(alpha, 0, 180);
   }

   public int itemEspMaxDistance() {
      return this.itemEspMaxDistance;
   }

   public void setItemEspMaxDistance(int distance) {
      this.itemEspMaxDistance = clamp(distance, 4, 128);
   }

   public boolean itemEspShowName() {
      return Boolean.TRUE.equals(this.itemEspShowName);
   }

   public void setItemEspShowName(boolean enabled) {
      this.itemEspShowName = enabled;
   }

   public ListMode itemEspFilterMode() {
      return this.itemEspFilterMode;
   }

   public void setItemEspFilterMode(ListMode mode) {
      this.itemEspFilterMode = mode == null ? ListMode.BLACKLIST : mode;
   }

   public List<String> itemEspItemIds() {
      return Collections.unmodifiableList(this.itemEspItemIds);
   }

   public boolean addItemEspItem(String id) {
      if (id == null) {
         return false;
      } else {
         String cleanId = id.trim().toLowerCase(Locale.ROOT);
         if (cleanId.matches("[a-z0-9_.-]+:[a-z0-9_./-]+") && !this.itemEspItemIds.contains(cleanId)) {
            this.itemEspItemIds.add(cleanId);
            return true;
         } else {
            return false;
         }
      }
   }

   public void removeItemEspItem(int index) {
      if (index >= 0 && index < this.itemEspItemIds.size()) {
         this.itemEspItemIds.remove(index);
      }
   }

   public boolean itemEspApplies(String itemId) {
      boolean listed = itemId != null && this.itemEspItemIds.contains(itemId.toLowerCase(Locale.ROOT));
      return this.itemEspFilterMode == ListMode.WHITELIST ? listed : !listed;
   }

   public boolean damageTintEnabled() {
      return Boolean.TRUE.equals(this.damageTintEnabled);
   }

   public void setDamageTintEnabled(boolean enabled) {
      this.damageTintEnabled = enabled;
   }

   public EffectType damageTintMode() {
      return this.damageTintMode;
   }

   public void setDamageTintMode(EffectType mode) {
      this.damageTintMode = mode == null ? EffectType.VIGNETTE : mode;
   }

   public int damageTintColor() {
      return this.damageTintColor & 16777215;
   }

   public void setDamageTintColor(int color) {
      this.damageTintColor = color & 16777215;
   }

   public int damageTintAlpha() {
      return this.damageTintAlpha;
   }

   public void setDamageTintAlpha(int alpha) {
      this.damageTintAlpha = clamp(alpha, 0, 220);
   }

   public int damageTintDurationTicks() {
      return this.damageTintDurationTicks;
   }

   public void setDamageTintDurationTicks(int ticks) {
      this.damageTintDurationTicks = clamp(ticks, 2, 40);
   }

   public int damageTintPulseSpeed() {
      return this.damageTintPulseSpeed;
   }

   public void setDamageTintPulseSpeed(int speed) {
      this.damageTintPulseSpeed = clamp(speed, 1, 10);
   }

   public boolean swingAnimationEnabled() {
      return Boolean.TRUE.equals(this.swingAnimationEnabled);
   }

   public void setSwingAnimationEnabled(boolean enabled) {
      this.swingAnimationEnabled = enabled;
   }

   public AttackAnimation swingAnimationMode() {
      return this.swingAnimationMode;
   }

   public void setSwingAnimationMode(AttackAnimation mode) {
      this.swingAnimationMode = mode == null ? AttackAnimation.SLIDE : mode;
   }

   public int swingAnimationStrength() {
      return this.swingAnimationStrength;
   }

   public void setSwingAnimationStrength(int strength) {
      this.swingAnimationStrength = clamp(strength, 10, 250);
   }

   public int swingAnimationSpeed() {
      return this.swingAnimationSpeed;
   }

   public void setSwingAnimationSpeed(int speed) {
      this.swingAnimationSpeed = clamp(speed, 25, 250);
   }

   public boolean swingAnimationOffhand() {
      return Boolean.TRUE.equals(this.swingAnimationOffhand);
   }

   public void setSwingAnimationOffhand(boolean enabled) {
      this.swingAnimationOffhand = enabled;
   }

   public boolean blockOverlayEnabled() {
      return Boolean.TRUE.equals(this.blockOverlayEnabled);
   }

   public void setBlockOverlayEnabled(boolean enabled) {
      this.blockOverlayEnabled = enabled;
   }

   public int blockOverlayColor() {
      return this.blockOverlayColor & 16777215;
   }

   public void setBlockOverlayColor(int color) {
      this.blockOverlayColor = color & 16777215;
   }

   public boolean blockOverlayRainbow() {
      return Boolean.TRUE.equals(this.blockOverlayRainbow);
   }

   public void setBlockOverlayRainbow(boolean enabled) {
      this.blockOverlayRainbow = enabled;
   }

   public int blockOverlayRainbowSpeed() {
      return this.blockOverlayRainbowSpeed;
   }

   public void setBlockOverlayRainbowSpeed(int speed) {
      this.blockOverlayRainbowSpeed = clamp(speed, 1, 10);
   }

   public int blockOverlayLineWidth() {
      return this.blockOverlayLineWidth;
   }

   public void setBlockOverlayLineWidth(int width) {
      this.blockOverlayLineWidth = clamp(width, 1, 10);
   }

   public boolean blockOverlayFillEnabled() {
      return Boolean.TRUE.equals(this.blockOverlayFillEnabled);
   }

   public void setBlockOverlayFillEnabled(boolean enabled) {
      this.blockOverlayFillEnabled = enabled;
   }

   public int blockOverlayFillAlpha() {
      return this.blockOverlayFillAlpha;
   }

   public void setBlockOverlayFillAlpha(int alpha) {
      this.blockOverlayFillAlpha = clamp(alpha, 0, 180);
   }

   public int blockOverlayExpand() {
      return this.blockOverlayExpand;
   }

   public void setBlockOverlayExpand(int expand) {
      this.blockOverlayExpand = clamp(expand, 0, 20);
   }

   public boolean blockOverlayHideVanilla() {
      return Boolean.TRUE.equals(this.blockOverlayHideVanilla);
   }

   public void setBlockOverlayHideVanilla(boolean enabled) {
      this.blockOverlayHideVanilla = enabled;
   }

   public boolean breakProgressEnabled() {
      return Boolean.TRUE.equals(this.breakProgressEnabled);
   }

   public void setBreakProgressEnabled(boolean enabled) {
      this.breakProgressEnabled = enabled;
   }

   public ProgressStyle breakProgressMode() {
      return this.breakProgressMode;
   }

   public void setBreakProgressMode(ProgressStyle mode) {
      this.breakProgressMode = mode == null ? ProgressStyle.COMBINED : mode;
   }

   public int breakProgressColor() {
      return this.breakProgressColor & 16777215;
   }

   public void setBreakProgressColor(int color) {
      this.breakProgressColor = color & 16777215;
   }

   public boolean breakProgressRainbow() {
      return Boolean.TRUE.equals(this.breakProgressRainbow);
   }

   public void setBreakProgressRainbow(boolean enabled) {
      this.breakProgressRainbow = enabled;
   }

   public int breakProgressRainbowSpeed() {
      return this.breakProgressRainbowSpeed;
   }

   public void setBreakProgressRainbowSpeed(int speed) {
      this.breakProgressRainbowSpeed = clamp(speed, 1, 10);
   }

   public int breakProgressScale() {
      return this.breakProgressScale;
   }

   public void setBreakProgressScale(int scale) {
      this.breakProgressScale = clamp(scale, 50, 250);
   }

   public boolean breakProgressShowPercent() {
      return Boolean.TRUE.equals(this.breakProgressShowPercent);
   }

   public void setBreakProgressShowPercent(boolean enabled) {
      this.breakProgressShowPercent = enabled;
   }

   public int breakProgressX() {
      return this.breakProgressX;
   }

   public int breakProgressY() {
      return this.breakProgressY;
   }

   public void setBreakProgressPosition(int x, int y) {
      this.breakProgressX = clamp(x, -1000, 1000);
      this.breakProgressY = clamp(y, -1000, 1000);
   }

   public boolean chinaHatEnabled() {
      return Boolean.TRUE.equals(this.chinaHatEnabled);
   }

   public void setChinaHatEnabled(boolean enabled) {
      this.chinaHatEnabled = enabled;
   }

   public int chinaHatColor() {
      return this.chinaHatColor & 16777215;
   }

   public void setChinaHatColor(int color) {
      this.chinaHatColor = color & 16777215;
   }

   public boolean chinaHatRainbow() {
      return Boolean.TRUE.equals(this.chinaHatRainbow);
   }

   public void setChinaHatRainbow(boolean enabled) {
      this.chinaHatRainbow = enabled;
   }

   public int chinaHatRainbowSpeed() {
      return this.chinaHatRainbowSpeed;
   }

   public void setChinaHatRainbowSpeed(int speed) {
      this.chinaHatRainbowSpeed = clamp(speed, 1, 10);
   }

   public int chinaHatAlpha() {
      return this.chinaHatAlpha;
   }

   public void setChinaHatAlpha(int alpha) {
      this.chinaHatAlpha = clamp(alpha, 0, 220);
   }

   public int chinaHatRadius() {
      return this.chinaHatRadius;
   }

   public void setChinaHatRadius(int radius) {
      this.chinaHatRadius = clamp(radius, 35, 140);
   }

   public int chinaHatHeight() {
      return this.chinaHatHeight;
   }

   public void setChinaHatHeight(int height) {
      this.chinaHatHeight = clamp(height, 8, 80);
   }

   public int chinaHatSegments() {
      return this.chinaHatSegments;
   }

   public void setChinaHatSegments(int segments) {
      this.chinaHatSegments = clamp(segments, 12, 96);
   }

   public boolean chinaHatOutline() {
      return Boolean.TRUE.equals(this.chinaHatOutline);
   }

   public void setChinaHatOutline(boolean enabled) {
      this.chinaHatOutline = enabled;
   }

   public boolean skyTintEnabled() {
      return Boolean.TRUE.equals(this.skyTintEnabled);
   }

   public void setSkyTintEnabled(boolean enabled) {
      this.skyTintEnabled = enabled;
   }

   public int skyTintColor() {
      return this.skyTintColor & 16777215;
   }

   public void setSkyTintColor(int color) {
      this.skyTintColor = color & 16777215;
   }

   public int skyTintAlpha() {
      return this.skyTintAlpha;
   }

   public void setSkyTintAlpha(int alpha) {
      this.skyTintAlpha = clamp(alpha, 0, 255);
   }

   public boolean fogColorEnabled() {
      return Boolean.TRUE.equals(this.fogColorEnabled);
   }

   public void setFogColorEnabled(boolean enabled) {
      this.fogColorEnabled = enabled;
   }

   public int fogColor() {
      return this.fogColor & 16777215;
   }

   public void setFogColor(int color) {
      this.fogColor = color & 16777215;
   }

   public int fogBlend() {
      return this.fogBlend;
   }

   public void setFogBlend(int fogBlend) {
      this.fogBlend = clamp(fogBlend, 0, 100);
   }

   public boolean customCloudsEnabled() {
      return Boolean.TRUE.equals(this.customCloudsEnabled);
   }

   public void setCustomCloudsEnabled(boolean enabled) {
      this.customCloudsEnabled = enabled;
   }

   public boolean customCloudsReplaceVanilla() {
      return Boolean.TRUE.equals(this.customCloudsReplaceVanilla);
   }

   public void setCustomCloudsReplaceVanilla(boolean replaceVanilla) {
      this.customCloudsReplaceVanilla = replaceVanilla;
   }

   public int customCloudColor() {
      return this.customCloudColor & 16777215;
   }

   public void setCustomCloudColor(int color) {
      this.customCloudColor = color & 16777215;
   }

   public int customCloudSecondColor() {
      return this.customCloudSecondColor & 16777215;
   }

   public void setCustomCloudSecondColor(int color) {
      this.customCloudSecondColor = color & 16777215;
   }

   public int customCloudAlpha() {
      return this.customCloudAlpha;
   }

   public void setCustomCloudAlpha(int alpha) {
      this.customCloudAlpha = clamp(alpha, 0, 255);
   }

   public int customCloudHeight() {
      return this.customCloudHeight;
   }

   public void setCustomCloudHeight(int height) {
      this.customCloudHeight = clamp(height, 60, 260);
   }

   public int customCloudSpeed() {
      return this.customCloudSpeed;
   }

   public void setCustomCloudSpeed(int customCloudSpeed) {
      this.customCloudSpeed = clamp(customCloudSpeed, 0, 10);
   }

   public int customCloudDensity() {
      return this.customCloudDensity;
   }

   public void setCustomCloudDensity(int density) {
      this.customCloudDensity = clamp(density, 10, 100);
   }

   public CloudType customCloudStyle() {
      return this.customCloudStyle;
   }

   public void setCustomCloudStyle(CloudType style) {
      this.customCloudStyle = style == null ? CloudType.MIXED : style;
   }

   public int customCloudThickness() {
      return this.customCloudThickness;
   }

   public void setCustomCloudThickness(int thickness) {
      this.customCloudThickness = clamp(thickness, 1, 32);
   }

   public int customCloudScale() {
      return this.customCloudScale;
   }

   public void setCustomCloudScale(int scale) {
      this.customCloudScale = clamp(scale, 40, 240);
   }

   public int customCloudDetail() {
      return this.customCloudDetail;
   }

   public void setCustomCloudDetail(int detail) {
      this.customCloudDetail = clamp(detail, 1, 4);
   }

   public int customCloudShadow() {
      return this.customCloudShadow;
   }

   public void setCustomCloudShadow(int shadow) {
      this.customCloudShadow = clamp(shadow, 0, 100);
   }

   public int customCloudWindAngle() {
      return this.customCloudWindAngle;
   }

   public void setCustomCloudWindAngle(int angle) {
      this.customCloudWindAngle = Math.floorMod(angle, 360);
   }

   public boolean customSunEnabled() {
      return Boolean.TRUE.equals(this.customSunEnabled);
   }

   public void setCustomSunEnabled(boolean enabled) {
      this.customSunEnabled = enabled;
   }

   public int customSunColor() {
      return this.customSunColor & 16777215;
   }

   public void setCustomSunColor(int customSunColor) {
      this.customSunColor = customSunColor & 16777215;
   }

   public int customSunAlpha() {
      return this.customSunAlpha;
   }

   public void setCustomSunAlpha(int alpha) {
      this.customSunAlpha = clamp(alpha, 0, 255);
   }

   public int customSunSize() {
      return this.customSunSize;
   }

   public void setCustomSunSize(int size) {
      this.customSunSize = clamp(size, 12, 100);
   }

   public ShapeType customSunShape() {
      return this.customSunShape;
   }

   public void setCustomSunShape(ShapeType shape) {
      this.customSunShape = shape == null ? ShapeType.CIRCLE : shape;
   }

   public boolean customSunRainbow() {
      return Boolean.TRUE.equals(this.customSunRainbow);
   }

   public void setCustomSunRainbow(boolean enabled) {
      this.customSunRainbow = enabled;
   }

   public int customSunRainbowSpeed() {
      return this.customSunRainbowSpeed;
   }

   public void setCustomSunRainbowSpeed(int speed) {
      this.customSunRainbowSpeed = clamp(speed, 1, 10);
   }

   public boolean customMoonEnabled() {
      return Boolean.TRUE.equals(this.customMoonEnabled);
   }

   public void setCustomMoonEnabled(boolean enabled) {
      this.customMoonEnabled = enabled;
   }

   public int customMoonColor() {
      return this.customMoonColor & 16777215;
   }

   public void setCustomMoonColor(int customMoonColor) {
      this.customMoonColor = customMoonColor & 16777215;
   }

   public int customMoonAlpha() {
      return this.customMoonAlpha;
   }

   public void setCustomMoonAlpha(int alpha) {
      this.customMoonAlpha = clamp(alpha, 0, 255);
   }

   public int customMoonSize() {
      return this.customMoonSize;
   }

   public void setCustomMoonSize(int size) {
      this.customMoonSize = clamp(size, 12, 100);
   }

   public ShapeType customMoonShape() {
      return this.customMoonShape;
   }

   public void setCustomMoonShape(ShapeType shape) {
      this.customMoonShape = shape == null ? ShapeType.CIRCLE : shape;
   }

   public boolean customStarsEnabled() {
      return Boolean.TRUE.equals(this.customStarsEnabled);
   }

   public void setCustomStarsEnabled(boolean enabled) {
      this.customStarsEnabled = enabled;
   }

   public int customStarsColor() {
      return this.customStarsColor & 16777215;
   }

   public void setCustomStarsColor(int color) {
      this.customStarsColor = color & 16777215;
   }

   public int customStarsSecondColor() {
      return this.customStarsSecondColor & 16777215;
   }

   public void setCustomStarsSecondColor(int color) {
      this.customStarsSecondColor = color & 16777215;
   }

   public int customStarsAlpha() {
      return this.customStarsAlpha;
   }

   public void setCustomStarsAlpha(int alpha) {
      this.customStarsAlpha = clamp(alpha, 0, 255);
   }

   public int customStarsCount() {
      return this.customStarsCount;
   }

   public void setCustomStarsCount(int count) {
      this.customStarsCount = clamp(count, 20, 400);
   }

   public int customStarsSize() {
      return this.customStarsSize;
   }

   public void setCustomStarsSize(int size) {
      this.customStarsSize = clamp(size, 1, 6);
   }

   public boolean customStarsTwinkle() {
      return Boolean.TRUE.equals(this.customStarsTwinkle);
   }

   public void setCustomStarsTwinkle(boolean enabled) {
      this.customStarsTwinkle = enabled;
   }

   public boolean jumpVisualEnabled() {
      return Boolean.TRUE.equals(this.jumpVisualEnabled);
   }

   public void setJumpVisualEnabled(boolean enabled) {
      this.jumpVisualEnabled = enabled;
   }

   public boolean landingWaveEnabled() {
      return Boolean.TRUE.equals(this.landingWaveEnabled);
   }

   public void setLandingWaveEnabled(boolean enabled) {
      this.landingWaveEnabled = enabled;
   }

   public boolean movementTrailEnabled() {
      return Boolean.TRUE.equals(this.movementTrailEnabled);
   }

   public void setMovementTrailEnabled(boolean enabled) {
      this.movementTrailEnabled = enabled;
   }

   public int movementEffectsColor() {
      return this.movementEffectsColor & 16777215;
   }

   public void setMovementEffectsColor(int color) {
      this.movementEffectsColor = color & 16777215;
   }

   public boolean movementEffectsRainbow() {
      return Boolean.TRUE.equals(this.movementEffectsRainbow);
   }

   public void setMovementEffectsRainbow(boolean enabled) {
      this.movementEffectsRainbow = enabled;
   }

   public int movementEffectsRainbowSpeed() {
      return this.movementEffectsRainbowSpeed;
   }

   public void setMovementEffectsRainbowSpeed(int speed) {
      this.movementEffectsRainbowSpeed = clamp(speed, 1, 10);
   }

   public ShapeType2 movementWaveShape() {
      return this.movementWaveShape;
   }

   public void setMovementWaveShape(ShapeType2 shape) {
      this.movementWaveShape = shape == null ? ShapeType2.CIRCLE : shape;
   }

   public int jumpVisualRadius() {
      return this.jumpVisualRadius;
   }

   public void setJumpVisualRadius(int radius) {
      this.jumpVisualRadius = clamp(radius, 40, 400);
   }

   public int jumpVisualDurationTicks() {
      return this.jumpVisualDurationTicks;
   }

   public void setJumpVisualDurationTicks(int ticks) {
      this.jumpVisualDurationTicks = clamp(ticks, 4, 60);
   }

   public int landingWaveRadius() {
      return this.landingWaveRadius;
   }

   public void setLandingWaveRadius(int radius) {
      this.landingWaveRadius = clamp(radius, 80, 800);
   }

   public int landingWaveDurationTicks() {
      return this.landingWaveDurationTicks;
   }

   public void setLandingWaveDurationTicks(int ticks) {
      this.landingWaveDurationTicks = clamp(ticks, 6, 80);
   }

   public int landingWaveRings() {
      return this.landingWaveRings;
   }

   public void setLandingWaveRings(int rings) {
      this.landingWaveRings = clamp(rings, 1, 6);
   }

   public int movementEffectsLineWidth() {
      return this.movementEffectsLineWidth;
   }

   public void setMovementEffectsLineWidth(int width) {
      this.movementEffectsLineWidth = clamp(width, 1, 8);
   }

   public int movementTrailSize() {
      return this.movementTrailSize;
   }

   public void setMovementTrailSize(int size) {
      this.movementTrailSize = clamp(size, 5, 80);
   }

   public int movementTrailDurationTicks() {
      return this.movementTrailDurationTicks;
   }

   public void setMovementTrailDurationTicks(int ticks) {
      this.movementTrailDurationTicks = clamp(ticks, 4, 40);
   }

   public int movementTrailIntervalTicks() {
      return this.movementTrailIntervalTicks;
   }

   public void setMovementTrailIntervalTicks(int ticks) {
      this.movementTrailIntervalTicks = clamp(ticks, 1, 10);
   }

   public boolean customCrosshairEnabled() {
      return Boolean.TRUE.equals(this.customCrosshairEnabled);
   }

   public void setCustomCrosshairEnabled(boolean enabled) {
      this.customCrosshairEnabled = enabled;
   }

   public int customCrosshairColor() {
      return this.customCrosshairColor & 16777215;
   }

   public void setCustomCrosshairColor(int color) {
      this.customCrosshairColor = color & 16777215;
   }

   public boolean customCrosshairRainbow() {
      return Boolean.TRUE.equals(this.customCrosshairRainbow);
   }

   public void setCustomCrosshairRainbow(boolean enabled) {
      this.customCrosshairRainbow = enabled;
   }

   public int customCrosshairRainbowSpeed() {
      return this.customCrosshairRainbowSpeed;
   }

   public void setCustomCrosshairRainbowSpeed(int speed) {
      this.customCrosshairRainbowSpeed = clamp(speed, 1, 10);
   }

   public int customCrosshairSize() {
      return this.customCrosshairSize;
   }

   public void setCustomCrosshairSize(int size) {
      this.customCrosshairSize = clamp(size, 2, 20);
   }

   public int customCrosshairGap() {
      return this.customCrosshairGap;
   }

   public void setCustomCrosshairGap(int gap) {
      this.customCrosshairGap = clamp(gap, 0, 12);
   }

   public int customCrosshairThickness() {
      return this.customCrosshairThickness;
   }

   public void setCustomCrosshairThickness(int thickness) {
      this.customCrosshairThickness = clamp(thickness, 1, 5);
   }

   public boolean customCrosshairDot() {
      return Boolean.TRUE.equals(this.customCrosshairDot);
   }

   public void setCustomCrosshairDot(boolean enabled) {
      this.customCrosshairDot = enabled;
   }

   public boolean customCrosshairOutline() {
      return Boolean.TRUE.equals(this.customCrosshairOutline);
   }

   public void setCustomCrosshairOutline(boolean enabled) {
      this.customCrosshairOutline = enabled;
   }

   public boolean customCrosshairDynamic() {
      return Boolean.TRUE.equals(this.customCrosshairDynamic);
   }

   public void setCustomCrosshairDynamic(boolean enabled) {
      this.customCrosshairDynamic = enabled;
   }

   public boolean minimapEnabled() {
      return Boolean.TRUE.equals(this.minimapEnabled);
   }

   public void setMinimapEnabled(boolean enabled) {
      this.minimapEnabled = enabled;
   }

   public int minimapSize() {
      return this.minimapSize;
   }

   public void setMinimapSize(int size) {
      this.minimapSize = clamp(size, 80, 220);
   }

   public int minimapRange() {
      return this.minimapRange;
   }

   public void setMinimapRange(int range) {
      this.minimapRange = clamp(range, 12, 64);
   }

   public int minimapOpacity() {
      return this.minimapOpacity;
   }

   public void setMinimapOpacity(int opacity) {
      this.minimapOpacity = clamp(opacity, 80, 255);
   }

   public boolean minimapRotate() {
      return Boolean.TRUE.equals(this.minimapRotate);
   }

   public void setMinimapRotate(boolean enabled) {
      this.minimapRotate = enabled;
   }

   public boolean minimapShowEntities() {
      return Boolean.TRUE.equals(this.minimapShowEntities);
   }

   public void setMinimapShowEntities(boolean enabled) {
      this.minimapShowEntities = enabled;
   }

   public boolean minimapShowCoordinates() {
      return Boolean.TRUE.equals(this.minimapShowCoordinates);
   }

   public void setMinimapShowCoordinates(boolean enabled) {
      this.minimapShowCoordinates = enabled;
   }

   public int minimapPassiveColor() {
      return this.minimapPassiveColor & 16777215;
   }

   public void setMinimapPassiveColor(int color) {
      this.minimapPassiveColor = color & 16777215;
   }

   public int minimapHostileColor() {
      return this.minimapHostileColor & 16777215;
   }

   public void setMinimapHostileColor(int color) {
      this.minimapHostileColor = color & 16777215;
   }

   public int minimapPlayerColor() {
      return this.minimapPlayerColor & 16777215;
   }

   public void setMinimapPlayerColor(int color) {
      this.minimapPlayerColor = color & 16777215;
   }

   public boolean firefliesEnabled() {
      return Boolean.TRUE.equals(this.firefliesEnabled);
   }

   public void setFirefliesEnabled(boolean enabled) {
      this.firefliesEnabled = enabled;
   }

   public int firefliesColor() {
      return this.firefliesColor & 16777215;
   }

   public void setFirefliesColor(int color) {
      this.firefliesColor = color & 16777215;
   }

   public int firefliesCount() {
      return this.firefliesCount;
   }

   public void setFirefliesCount(int count) {
      this.firefliesCount = clamp(count, 8, 96);
   }

   public int firefliesRadius() {
      return this.firefliesRadius;
   }

   public void setFirefliesRadius(int radius) {
      this.firefliesRadius = clamp(radius, 6, 48);
   }

   public boolean screenVignetteEnabled() {
      return Boolean.TRUE.equals(this.screenVignetteEnabled);
   }

   public void setScreenVignetteEnabled(boolean enabled) {
      this.screenVignetteEnabled = enabled;
   }

   public int screenVignetteColor() {
      return this.screenVignetteColor & 16777215;
   }

   public void setScreenVignetteColor(int color) {
      this.screenVignetteColor = color & 16777215;
   }

   public int screenVignetteAlpha() {
      return this.screenVignetteAlpha;
   }

   public void setScreenVignetteAlpha(int alpha) {
      this.screenVignetteAlpha = clamp(alpha, 0, 180);
   }

   public boolean screenScanlinesEnabled() {
      return Boolean.TRUE.equals(this.screenScanlinesEnabled);
   }

   public void setScreenScanlinesEnabled(boolean enabled) {
      this.screenScanlinesEnabled = enabled;
   }

   public int screenScanlinesAlpha() {
      return this.screenScanlinesAlpha;
   }

   public void setScreenScanlinesAlpha(int alpha) {
      this.screenScanlinesAlpha = clamp(alpha, 0, 80);
   }

   public boolean screenGrainEnabled() {
      return Boolean.TRUE.equals(this.screenGrainEnabled);
   }

   public void setScreenGrainEnabled(boolean enabled) {
      this.screenGrainEnabled = enabled;
   }

   public int screenGrainAlpha() {
      return this.screenGrainAlpha;
   }

   public void setScreenGrainAlpha(int alpha) {
      this.screenGrainAlpha = clamp(alpha, 0, 80);
   }

   public boolean screenLetterboxEnabled() {
      return Boolean.TRUE.equals(this.screenLetterboxEnabled);
   }

   public void setScreenLetterboxEnabled(boolean enabled) {
      this.screenLetterboxEnabled = enabled;
   }

   public int screenLetterboxSize() {
      return this.screenLetterboxSize;
   }

   public void setScreenLetterboxSize(int size) {
      this.screenLetterboxSize = clamp(size, 4, 80);
   }

   public boolean playerModelsEnabled() {
      return Boolean.TRUE.equals(this.playerModelsEnabled);
   }

   public void setPlayerModelsEnabled(boolean enabled) {
      this.playerModelsEnabled = enabled;
   }

   public String playerModelId() {
      return this.playerModelId;
   }

   public void setPlayerModelId(String id) {
      this.playerModelId = normalizePlayerModelId(id);
   }

   public VisibilityMode playerModelScope() {
      return this.playerModelScope;
   }

   public void setPlayerModelScope(VisibilityMode scope) {
      this.playerModelScope = scope == null ? VisibilityMode.SELF : scope;
   }

   public int playerModelScale() {
      return this.playerModelScale;
   }

   public void setPlayerModelScale(int scale) {
      this.playerModelScale = clamp(scale, 25, 300);
   }

   public int playerModelColor() {
      return this.playerModelColor & 16777215;
   }

   public void setPlayerModelColor(int color) {
      this.playerModelColor = color & 16777215;
   }

   public int playerModelSecondColor() {
      return this.playerModelSecondColor & 16777215;
   }

   public void setPlayerModelSecondColor(int color) {
      this.playerModelSecondColor = color & 16777215;
   }

   public int playerModelOpacity() {
      return this.playerModelOpacity;
   }

   public void setPlayerModelOpacity(int opacity) {
      this.playerModelOpacity = clamp(opacity, 40, 255);
   }

   public boolean playerModelRainbow() {
      return Boolean.TRUE.equals(this.playerModelRainbow);
   }

   public void setPlayerModelRainbow(boolean enabled) {
      this.playerModelRainbow = enabled;
   }

   public int playerModelRainbowSpeed() {
      return this.playerModelRainbowSpeed;
   }

   public void setPlayerModelRainbowSpeed(int speed) {
      this.playerModelRainbowSpeed = clamp(speed, 1, 10);
   }

   public boolean playerModelSpin() {
      return Boolean.TRUE.equals(this.playerModelSpin);
   }

   public void setPlayerModelSpin(boolean enabled) {
      this.playerModelSpin = enabled;
   }

   public boolean playerModelBob() {
      return Boolean.TRUE.equals(this.playerModelBob);
   }

   public void setPlayerModelBob(boolean enabled) {
      this.playerModelBob = enabled;
   }

   public boolean playerModelShowNames() {
      return Boolean.TRUE.equals(this.playerModelShowNames);
   }

   public void setPlayerModelShowNames(boolean enabled) {
      this.playerModelShowNames = enabled;
   }

   public int tetrisHighScore() {
      return this.tetrisHighScore;
   }

   public void setTetrisHighScore(int score) {
      this.tetrisHighScore = clamp(score, 0, 999999999);
   }

   public int runnerHighScore() {
      return this.runnerHighScore;
   }

   public void setRunnerHighScore(int score) {
      this.runnerHighScore = clamp(score, 0, 999999999);
   }

   public int snakeHighScore() {
      return this.snakeHighScore;
   }

   public void setSnakeHighScore(int score) {
      this.snakeHighScore = clamp(score, 0, 999999999);
   }

   public int arcadeHighScore(String game) {
      String key = normalizeArcadeGameKey(game);
      if (key == null) {
         return 0;
      } else {
         Integer value = this.arcadeHighScores.get(key);
         return value == null ? 0 : Math.max(0, value);
      }
   }

   public void setArcadeHighScore(String game, int score) {
      String key = normalizeArcadeGameKey(game);
      if (key != null) {
         this.arcadeHighScores.put(key, clamp(score, 0, 999999999));
      }
   }

   public Map<String, Integer> arcadeHighScores() {
      return Collections.unmodifiableMap(this.arcadeHighScores);
   }

   public SettingsStore expansion() {
      if (this.expansion == null) {
         this.expansion = new SettingsStore();
      }

      return this.expansion;
   }

   private static String normalizeArcadeGameKey(String game) {
      if (game == null) {
         return null;
      } else {
         String key = game.trim().toLowerCase(Locale.ROOT);
         return key.matches("[a-z0-9_]{1,32}") ? key : null;
      }
   }

   // Accepts a built-in model id or "obj:<file>.obj"; anything else falls back to the robot model.
   private static String normalizePlayerModelId(String id) {
      if (id == null) {
         return AvatarType.ROBOT.id();
      } else {
         String cleanId = id.trim();
         if (AvatarType.contains(cleanId)) {
            return cleanId.toLowerCase(Locale.ROOT);
         } else if (cleanId.regionMatches(true, 0, "obj:", 0, 4)) {
            String value = cleanId.substring(4).trim();
            return value.matches("[A-Za-zА-Яа-яЁё0-9 _.-]{1,72}\\.obj") ? "obj:" + value : AvatarType.ROBOT.id();
         } else {
            return AvatarType.ROBOT.id();
         }
      }
   }

   private static String normalizeFeatureKey(String feature) {
      if (feature == null) {
         return null;
      } else {
         String key = feature.trim().toLowerCase(Locale.ROOT);
         return key.matches("[a-z0-9_.-]{1,64}") ? key : null;
      }
   }

   private static int clamp(int value, int min, int max) {
      return Math.max(min, Math.min(value, max));
   }
}
