// Stand-in for Minecraft's LivingEntity (not the real class): health, max health, absorption,
// armor from worn items, effects (with their synced particle colours), equipment and freezing.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<List<ParticleOptions>> DATA_EFFECT_PARTICLES = new EntityDataAccessor<>(1);
	private static final int TICKS_TO_FREEZE = 140;

	private final AttributeMap attributes = new AttributeMap();
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float absorptionAmount;
	private int ticksFrozen;

	protected LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
		attributes.setBaseValue(Attributes.MAX_HEALTH, Attributes.MAX_HEALTH.value().defaultValue());
		attributes.setBaseValue(Attributes.ARMOR, 0.0D);
		getEntityData().set(DATA_EFFECT_PARTICLES, List.of());
		health = getMaxHealth();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.clamp(health, 0.0F, getMaxHealth());
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void setMaxHealth(float maxHealth) {
		attributes.setBaseValue(Attributes.MAX_HEALTH, maxHealth);
		setHealth(health);
	}

	public float getAbsorptionAmount() {
		return absorptionAmount;
	}

	public void setAbsorptionAmount(float absorptionAmount) {
		this.absorptionAmount = Math.max(0.0F, absorptionAmount);
	}

	/** The most absorption the active absorption effect grants. */
	public float getMaxAbsorption() {
		MobEffectInstance absorption = getEffect(MobEffects.ABSORPTION);
		return absorption != null ? (absorption.getAmplifier() + 1) * 4.0F : 0.0F;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && health > 0.0F;
	}

	@Override
	public boolean isPickable() {
		return isAlive();
	}

	public AttributeMap getAttributes() {
		return attributes;
	}

	/** Base value, plus the armor points of worn armor for {@link Attributes#ARMOR}. */
	public double getAttributeValue(Holder<Attribute> attribute) {
		double value = attributes.getBaseValue(attribute);
		if (attribute.is(Attributes.ARMOR)) {
			for (Map.Entry<EquipmentSlot, ItemStack> worn : equipment.entrySet()) {
				if (worn.getKey().getType() != EquipmentSlot.Type.HAND) {
					value += worn.getValue().armorPoints();
				}
			}
		}
		return value;
	}

	public int getArmorValue() {
		return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public void addEffect(MobEffectInstance effect) {
		// The new instance replaces any of the same effect outright, where the game merges the two
		// and keeps the stronger or longer one.
		activeEffects.put(effect.getEffect(), effect);
		updateEffectParticles();
	}

	public void removeEffect(Holder<MobEffect> effect) {
		activeEffects.remove(effect);
		updateEffectParticles();
	}

	public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return activeEffects.get(effect);
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return activeEffects.values();
	}

	private void updateEffectParticles() {
		List<ParticleOptions> particles = new ArrayList<>();
		// Every active effect adds a particle here; the game leaves out effects whose particles
		// are hidden.
		for (MobEffectInstance effect : activeEffects.values()) {
			particles.add(ColorParticleOption.create(effect.getEffect().value().getColor()));
		}
		getEntityData().set(DATA_EFFECT_PARTICLES, List.copyOf(particles));
	}

	public void setTicksFrozen(int ticksFrozen) {
		this.ticksFrozen = ticksFrozen;
	}

	public boolean isFullyFrozen() {
		return ticksFrozen >= TICKS_TO_FREEZE;
	}

	/** A hit: absorption takes the damage first, then health; a client level then hears of it. */
	public void hurt(DamageSource source, float amount) {
		// Unlike the game, no armor, effect or invulnerability time lowers the amount: a hit of 5
		// with 3 absorption leaves absorption 0 and takes 2 health.
		float absorbed = Math.min(absorptionAmount, amount);
		setAbsorptionAmount(absorptionAmount - absorbed);
		setHealth(health - (amount - absorbed));
		if (level().isClientSide()) {
			handleDamageEvent(source);
		}
	}

	/** The client's side of a hit, where the real game starts the hurt animation; the mod injects into it. */
	public void handleDamageEvent(DamageSource source) {
	}
}
