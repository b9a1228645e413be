package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

/**
 * A game-centre player, as the server sends it inside an account, a high score or a
 * player achievement.
 */
public class Player extends Property {

	public static final String CLASS_NAME = "Player";
	private static final long serialVersionUID = 894378902291094507L;

	public String id;
	public String nickname;
	public String avatarUrl;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Player.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Player();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("id", new StringProperty("id") {
			@Override
			public void set(Property obj, String value) {
				((Player) obj).id = value;
			}

			@Override
			public String get(Property obj) {
				return ((Player) obj).id;
			}
		});
		properties.put("nickname", new StringProperty("nickname") {
			@Override
			public void set(Property obj, String value) {
				((Player) obj).nickname = value;
			}

			@Override
			public String get(Property obj) {
				return ((Player) obj).nickname;
			}
		});
		properties.put("avatar_url", new StringProperty("avatar_url") {
			@Override
			public void set(Property obj, String value) {
				((Player) obj).avatarUrl = value;
			}

			@Override
			public String get(Property obj) {
				return ((Player) obj).avatarUrl;
			}
		});
		return klass;
	}
}
