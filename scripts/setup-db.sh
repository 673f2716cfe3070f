#!/bin/bash
# Installs MariaDB from Debian's packages where it is missing, starts it, creates the database
# and the user that dbConnection.properties names, and loads the schema into a new database.
# Safe to run again: an existing database keeps its data.
set -euo pipefail
cd "$(dirname "$0")/.."
props=src/main/resources/ch/il06/zeiterfassung/properties/dbConnection.properties
prop() { sed -n "s/^$1=//p" "$props"; }
db=$(prop dbUrl | sed 's|.*/||; s|?.*||')
user=$(prop username)
pass=$(prop password)

if [ ! -x /usr/sbin/mariadbd ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 60); do
        mariadb-admin ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
GRANT ALL PRIVILEGES ON \`$db\`.* TO '$user'@'localhost';
SQL
if [ -z "$(mariadb -u root -N -e "SHOW TABLES LIKE 'user'" "$db")" ]; then
    mariadb -u root "$db" < src/main/resources/schema.sql
    echo "setup-db: schema loaded into $db"
fi
echo "setup-db: MariaDB is running, database $db is ready"
