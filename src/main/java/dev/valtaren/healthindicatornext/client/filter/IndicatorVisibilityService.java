/*
 * Decides, per living entity, whether health or armor indicators render and whether effects apply.
 * Each check combines per-feature category flags (self, players, hostile, passive) from
 * `IndicatorSessionState` with shared gates: a present player in the same level, a live entity
 * within `maxDistance`, visible or wearing armor, and not blacklisted. Display conditions then
 * narrow the result further. The looking-at condition keeps static state: a raycast result cached
 * per game tick, plus a sticky entity id and tick. Together these let an entity stay "looked at"
 * for `lookingAtGraceTicks` after the crosshair leaves it.
 */
package dev.valtaren.healthindicatornext.client.filter;

import dev.valtaren.healthindicatornext.client.state.DisplayConditionFilterState;
import dev.valtaren.healthindicatornext.client.state.EntityCombatState;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public final class IndicatorVisibilityService {
	/**
	 * Game tick of the last raycast; `MIN_VALUE` makes the first call compute one.
	 */
	private static long lookedAtCacheTick = Long.MIN_VALUE;
	/**
	 * Raycast result for that tick, possibly null, reused by every call in the same tick.
	 */
	private static @Nullable Entity lookedAtEntity;
	/**
	 * Id and tick of the last entity the raycast actually hit; `MIN_VALUE` means none yet.
	 */
	private static int stickyLookedAtEntityId = Integer.MIN_VALUE;
	private static long stickyLookedAtTick = Long.MIN_VALUE;

	private IndicatorVisibilityService() {
	}

	/**
	 * True if either health or armor passes; effects filters play no part here.
	 */
	public static boolean shouldRender(LivingEntity entity) {
		return shouldRenderHealth(entity) || shouldRenderArmor(entity);
	}

	public static boolean shouldRenderHealth(LivingEntity entity) {
		return passesEntityFilters(
				entity,
				IndicatorSessionState.filters.health.showSelf,
				IndicatorSessionState.filters.health.showPlayers,
				IndicatorSessionState.filters.health.showHostile,
				IndicatorSessionState.filters.health.showPassive
			)
			&& passesDisplayConditions(entity, IndicatorSessionState.filters.healthDisplay);
	}

	public static boolean shouldRenderArmor(LivingEntity entity) {
		return passesEntityFilters(
				entity,
				IndicatorSessionState.filters.armor.showSelf,
				IndicatorSessionState.filters.armor.showPlayers,
				IndicatorSessionState.filters.armor.showHostile,
				IndicatorSessionState.filters.armor.showPassive
			)
			&& passesDisplayConditions(entity, IndicatorSessionState.filters.armorDisplay);
	}

	public static boolean shouldApplyEffects(LivingEntity entity) {
		return passesEntityFilters(
				entity,
				IndicatorSessionState.filters.effects.showSelf,
				IndicatorSessionState.filters.effects.showPlayers,
				IndicatorSessionState.filters.effects.showHostile,
				IndicatorSessionState.filters.effects.showPassive
			)
			&& passesDisplayConditions(entity, IndicatorSessionState.filters.effectsDisplay);
	}

	private static boolean passesEntityFilters(
		LivingEntity entity,
		boolean showSelf,
		boolean showPlayers,
		boolean showHostile,
		boolean showPassive
	) {
		Minecraft client = Minecraft.getInstance();
		LocalPlayer player = client.player;
		// Rejects everything before the local player exists and any entity from a different level.
		if (player == null || client.level != entity.level()) {
			return false;
		}

		if (!entity.isAlive()) {
			return false;
		}

		// Straight-line distance; the same `maxDistance` also bounds the look raycast.
		if (player.distanceTo(entity) > IndicatorSessionState.filters.maxDistance) {
			return false;
		}

		// Invisible entities still count when any armor slot is filled.
		if (!isVisibleEnough(entity)) {
			return false;
		}

		if (isBlacklisted(entity)) {
			return false;
		}

		// Even with `showSelf` on, the player then reaches `matchesCategory` as a `Player`, so
		// `showPlayers` must also be true.
		if (!showSelf && entity == player) {
			return false;
		}

		return matchesCategory(entity, showPlayers, showHostile, showPassive);
	}

	private static boolean passesDisplayConditions(LivingEntity entity, DisplayConditionFilterState conditions) {
		// Uses `>=`, so an entity at exactly max health counts as undamaged.
		if (conditions.onlyWhenDamaged && entity.getHealth() >= entity.getMaxHealth()) {
			return false;
		}

		// Conditions combine with AND: each enabled flag must hold on its own.
		if (conditions.onlyWhenLookingAt && !isLookingAt(entity)) {
			return false;
		}

		if (conditions.onlyWhenAttacked && !EntityCombatState.wasAttackedByPlayer(entity.getId())) {
			return false;
		}

		if (conditions.onlyWhenRecentlyDamaged && !EntityCombatState.wasRecentlyDamaged(entity.getId())) {
			return false;
		}

		return true;
	}

	private static boolean matchesCategory(LivingEntity entity, boolean showPlayers, boolean showHostile, boolean showPassive) {
		// `Player` is checked before `Enemy`, and anything matching neither counts as passive.
		if (entity instanceof Player) {
			return showPlayers;
		}

		if (entity instanceof Enemy) {
			return showHostile;
		}

		return showPassive;
	}

	private static boolean isVisibleEnough(LivingEntity entity) {
		if (!entity.isInvisible()) {
			return true;
		}

		return hasArmorEquipped(entity);
	}

	private static boolean hasArmorEquipped(LivingEntity entity) {
		// Only humanoid and animal armor slots count; held items are ignored.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			var slotType = slot.getType();
			if ((slotType == EquipmentSlot.Type.HUMANOID_ARMOR || slotType == EquipmentSlot.Type.ANIMAL_ARMOR)
				&& !entity.getItemBySlot(slot).isEmpty()) {
				return true;
			}
		}

		return false;
	}

	private static boolean isLookingAt(LivingEntity entity) {
		Minecraft client = Minecraft.getInstance();
		if (client.level == null) {
			return false;
		}

		long gameTime = client.level.getGameTime();
		Entity current = resolveLookedAtEntity();
		// A null result leaves the sticky id and tick unchanged, which is what lets the grace
		// period run.
		if (current != null) {
			stickyLookedAtEntityId = current.getId();
			stickyLookedAtTick = gameTime;
		}

		// Only the most recently hit entity can pass; hitting another entity ends the old one's
		// grace at once.
		if (entity.getId() != stickyLookedAtEntityId) {
			return false;
		}

		int graceTicks = IndicatorSessionState.filters.lookingAtGraceTicks;
		// Example: with a grace of 10 and the entity last hit at tick 100, ticks up to 110 return
		// true and tick 111 returns false.
		return current == entity || gameTime - stickyLookedAtTick <= graceTicks;
	}

	private static @Nullable Entity resolveLookedAtEntity() {
		Minecraft client = Minecraft.getInstance();
		if (client.level == null || client.player == null) {
			return null;
		}

		long tick = client.level.getGameTime();
		// Many entities are checked in one tick, and they all share a single raycast.
		if (lookedAtCacheTick == tick) {
			return lookedAtEntity;
		}

		lookedAtCacheTick = tick;
		// Falls back to the player when there is no camera entity.
		Entity cameraEntity = client.getCameraEntity() != null ? client.getCameraEntity() : client.player;
		double range = IndicatorSessionState.filters.maxDistance;
		HitResult hitResult = ProjectileUtil.getHitResultOnViewVector(
			cameraEntity,
			EntitySelector.CAN_BE_PICKED,
			range
		);

		// Block hits and misses both store null.
		lookedAtEntity = hitResult instanceof EntityHitResult entityHit ? entityHit.getEntity() : null;
		return lookedAtEntity;
	}

	private static boolean isBlacklisted(LivingEntity entity) {
		Identifier entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
		// The entity type key string is compared case-insensitively against the blacklist.
		if (entityTypeId != null && containsIgnoreCase(IndicatorSessionState.filters.entityBlacklist, entityTypeId.toString())) {
			return true;
		}

		if (entity instanceof Player player) {
			// Players are also matched by their profile name.
			String name = player.getGameProfile().name();
			return containsIgnoreCase(IndicatorSessionState.filters.playerBlacklist, name);
		}

		return false;
	}

	private static boolean containsIgnoreCase(List<String> values, String candidate) {
		// A null name or an empty list gives false; null list entries are skipped below.
		if (candidate == null || values.isEmpty()) {
			return false;
		}

		String normalized = candidate.toLowerCase(Locale.ROOT);
		for (String value : values) {
			if (value != null && value.toLowerCase(Locale.ROOT).equals(normalized)) {
				return true;
			}
		}

		return false;
	}
}
