#!/usr/bin/env bash
# Installs and starts MariaDB where needed, creates the evtenex database and its user, loads schema and seed.
set -eu
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS evtenex;
CREATE USER IF NOT EXISTS 'evtenex'@'localhost' IDENTIFIED BY 'evtenex';
GRANT ALL PRIVILEGES ON evtenex.* TO 'evtenex'@'localhost';
SQL
mariadb evtenex < schema.sql
